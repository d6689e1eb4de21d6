package unnamed;

import android.util.Log;

/**
 * The app's own wrapper of an analytics service that cannot be had: events and screens go to the
 * log.
 */
public final class Analytics {

    public static final String TAG = "Analytics";

    public static void trackScreen(String screen, String className) {
        Log.i(TAG, "screen " + screen + " (" + className + ")");
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label);
    }
}
