/*
 * Logs a debug message; String.valueOf turns a null msg into "null" before it reaches Log.d.
 */
package com.selrato.yichat.utils;

import android.util.Log;

public class LoggerUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
