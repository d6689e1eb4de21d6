package com.jalrinex.hotspotfinder;

import android.app.Application;

/**
 * The application.
 */
public class HotspotFinder extends Application {

    /**
     * True while the home screen is alive; a Wi-Fi connect then does not start the app again.
     */
    public static boolean homeActive = false;

    /**
     * Set when the app was started by joining an operator hotspot; the home screen then checks
     * whether a login is needed.
     */
    public static boolean pendingConnect = false;
}
