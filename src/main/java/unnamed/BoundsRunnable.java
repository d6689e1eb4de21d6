package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * On the UI thread: moves the home map's camera so the bounds (own position and the nearest
 * hotspot) are in view.
 */
public final class BoundsRunnable implements Runnable {
    public static final int PADDING = 100;
    public final HomeCallback callback;
    public final LatLngBounds bounds;

    public BoundsRunnable(final HomeCallback callback, final LatLngBounds bounds) {
        this.callback = callback;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        GoogleMap map = callback.fragment.googleMap;
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, PADDING));
        }
    }
}
