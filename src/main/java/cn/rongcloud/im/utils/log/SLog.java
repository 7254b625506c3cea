/*
 * Thin wrappers over android.util.Log at the info and error levels.
 */
package cn.rongcloud.im.utils.log;

import android.util.Log;

public class SLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
