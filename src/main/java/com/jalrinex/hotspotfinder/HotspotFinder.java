package com.jalrinex.hotspotfinder;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import unnamed.Analytics;
import unnamed.SettingsStore;

/**
 * The application: app-wide flags and the check whether location features can be used.
 */
public class HotspotFinder extends Application {

    public static Context context;

    /**
     * True while the home screen exists.
     */
    public static boolean homeActive = false;

    /**
     * Set when the app was started by a connect to a hotspot Wi-Fi; the home screen then checks
     * the login once.
     */
    public static boolean pendingConnect = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Analytics.setOptOut(this, !SettingsStore.isGoogleAnalytics(this));
    }

    /**
     * Location and map features need the location permission.
     */
    public static final class FeatureFlags {

        public static boolean isLocationEnabled() {
            return context != null
                    && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }
    }
}
