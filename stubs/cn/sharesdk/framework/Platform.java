// Stand-in for a ShareSDK platform (sign-in and share service): no service here, so every action ends in onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Fails every sign-in and share: showUser and share post onError on the main thread instead of
 * contacting the platform as ShareSDK does, and isValid answers false.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 9; // the value ZJWriteUserInfo_Activity compares a finished share with

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return false;
    }

    public void removeAccount() {}

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "sign-in");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "sharing");
    }

    private void fail(final int action, String what) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        final Throwable t = new IllegalStateException(name + " " + what + " service is not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                l.onError(Platform.this, action, t);
            }
        });
    }

    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setText(String text) {
        }

        public void setTitleUrl(String titleUrl) {
        }
    }
}
