/*
 * Thin wrappers over android.util.Log; d and e do not consult isDebug.
 */
package com.ym.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
