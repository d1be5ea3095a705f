/*
 * Logs errors under the tag SimpleCropView, but only while the static enabled flag, false by
 * default, is set.
 */
package app.log;

import android.util.Log;

public class CropLog {

    public static boolean enabled = false;

    public static void logError(String message, Throwable e) {
        if (!enabled) {
            return;
        }
        Log.e("SimpleCropView", message, e);
    }

}
