// Stand-in for the Baidu Map SDK initialiser (renderer not available here): nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
