// Stand-in for afinal's FinalHttp (HTTP client): really downloads to the target file, callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Unlike afinal, nothing is returned that could stop the download.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
                    final long length = conn.getContentLength();
                    final File file = new File(target);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0, last = 0;
                    try {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (SystemClock.uptimeMillis() - last >= 500) {
                                last = SystemClock.uptimeMillis();
                                loading(length > 0 ? length : done, done);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    if (done > 0) loading(length > 0 ? length : done, done);
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Unlike afinal, which reports failures to the callback, an error here is only
                    // printed, so the caller never hears of it, and a partly written file is left
                    // in place.
                    e.printStackTrace();
                }
            }

            private void loading(final long count, final long current) {
                main.post(new Runnable() {
                    public void run() {
                        callBack.onLoading(count, current);
                    }
                });
            }
        }.start();
    }
}
