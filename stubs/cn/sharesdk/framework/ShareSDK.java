// Stand-in for ShareSDK (sign-in and share service): platforms here report failure to the app's listener.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {}

    public static void stopSDK() {}

    public static void stopSDK(Context context) {}

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
