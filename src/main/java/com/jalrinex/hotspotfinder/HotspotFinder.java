package com.jalrinex.hotspotfinder;

import android.app.Application;
import android.content.Context;

import unnamed.LocationPermissions;
import unnamed.PermissionChecker;

/**
 * The application: keeps its context for the app-wide checks.
 */
public class HotspotFinder extends Application {

    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static final class FeatureFlags {

        /**
         * Location features are on while the location permissions are granted.
         */
        public static boolean isLocationEnabled() {
            return PermissionChecker.hasPermissions(context, LocationPermissions.PERMISSIONS);
        }
    }
}
