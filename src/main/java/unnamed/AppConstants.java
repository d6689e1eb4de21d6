package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Fixed values of the app.
 */
public final class AppConstants {

    /**
     * Where distances are measured from without a location fix: the centre of Germany.
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(51.1657, 10.4515);
}
