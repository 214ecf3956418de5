// Stands in for the YD ad SDK's LogcatUtil (com.yd.saas, not served here): debug logging.
package com.yd.saas.config.utils;

import android.util.Log;

public final class LogcatUtil {

    public static boolean isDebug = false;

    private LogcatUtil() {
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
