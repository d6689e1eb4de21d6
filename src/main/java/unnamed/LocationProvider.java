package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps the newest location fix the device's LocationManager reports.
 */
public final class LocationProvider {

    public static final String TAG = "LocationProvider";

    public static Context context;
    public static Location lastLocation;

    public static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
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

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Asks every enabled provider for updates. Without the location permission nothing starts.
     */
    public static void start(Context ctx) {
        initialize(ctx);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : lm.getProviders(true)) {
                lm.requestLocationUpdates(provider, 1000, 10, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission");
        }
    }

    /**
     * The newest fix, or null without one.
     */
    public static Location getLastLocation() {
        if (context != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                for (String provider : lm.getProviders(true)) {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                        lastLocation = location;
                    }
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission");
            }
        }
        return lastLocation;
    }
}
