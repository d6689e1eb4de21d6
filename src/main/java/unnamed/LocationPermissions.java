package unnamed;

import android.Manifest;

/**
 * The permissions the own position needs.
 */
public final class LocationPermissions {

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
