// Stand-in for afinal's FinalBitmap (image loader): hands images on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
    private FinalBitmap() {}

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        // Unlike afinal's own loader, the first call sets up Universal Image Loader with its
        // default settings.
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        loader.displayImage(uri, imageView);
    }
}
