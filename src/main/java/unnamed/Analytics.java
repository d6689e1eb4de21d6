package unnamed;

import android.util.Log;

/**
 * The app's wrapper of its analytics service, which cannot be had here: events are logged.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    public static void trackScreen(String screen, String className) {
        Log.i(TAG, "screen " + screen + " (" + className + ")");
    }
}
