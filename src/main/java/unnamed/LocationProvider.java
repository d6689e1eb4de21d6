package unnamed;

import android.location.Location;

/**
 * Keeps the device's last location fix.
 */
public final class LocationProvider {

    static Location lastLocation;

    /**
     * The newest fix, or null while there is none.
     */
    public static Location getLastLocation() {
        return lastLocation;
    }
}
