// Stand-in for JPush (push service): setting an alias does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setAlias(Context context, String alias, Object callback) {}
}
