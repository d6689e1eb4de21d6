package unnamed;

import android.Manifest;

/**
 * The permissions the app's location features need.
 */
public final class LocationPermissions {

    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
