package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map defaults: the centre used while no location fix is known, and the box the camera shows when
 * positioning fails (the search covers Germany).
 */
public final class AppConstants {

    public static final LatLng defaultLocation = new LatLng(51.1657, 10.4515);

    public static final LatLng boundsSouthWest = new LatLng(47.27, 5.87);

    public static final LatLng boundsNorthEast = new LatLng(55.06, 15.04);
}
