package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The app's wrapper of its analytics service. The service itself can't be had here, so screens and
 * events are written to the log; nothing is written while the user has opted out.
 */
public final class Analytics {

    public static final String TAG = "Analytics";

    public static boolean optOut = false;

    public static void setOptOut(Context context, boolean optOut) {
        Analytics.optOut = optOut;
        Log.i(TAG, "[setOptOut] " + optOut);
    }

    public static void trackScreen(String screen, String className) {
        if (!optOut) {
            Log.i(TAG, "screen " + screen + " (" + className + ")");
        }
    }

    public static void trackEvent(String category, String action, String label) {
        if (!optOut) {
            Log.i(TAG, "event " + category + "/" + action + (label != null ? "/" + label : ""));
        }
    }
}
