package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps the device's last location fix. start() listens to the LocationManager's providers (with
 * the location permission granted); every fix they deliver replaces the kept one.
 */
public final class LocationProvider {

    public static final String TAG = "LocationProvider";

    private static Context appContext;

    private static Location lastLocation;

    /**
     * Set by every fix; the my-location button clears it before starting the updates again.
     */
    public static boolean locationReceived;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            locationReceived = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The last fix, or null while none is known.
     */
    public static Location getLastLocation() {
        return lastLocation;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void start(Context context) {
        initialize(context);
        start();
    }

    /**
     * Listens to every enabled provider and takes the newest last-known fix among them. Does
     * nothing before initialize() or without the location permission.
     */
    @SuppressLint("MissingPermission")
    public static void start() {
        if (appContext == null
                || !PermissionChecker.hasPermissions(appContext, LocationPermissions.PERMISSIONS)) {
            return;
        }
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(listener);
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                lastLocation = known;
            }
            try {
                manager.requestLocationUpdates(provider, 1000L, 10.0F, listener, Looper.getMainLooper());
            } catch (RuntimeException e) {
                Log.w(TAG, "[start] " + provider + ": " + e);
            }
        }
    }

    public static void stop() {
        if (appContext == null) {
            return;
        }
        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(listener);
    }
}
