/* Stand-in for the small-video recorder library's logger (mabeijianxi.camera), which can't be had here. */
package mabeijianxi.camera.util;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
