package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MarkerHelperTest {

    /** The own-position marker is tappable ("Aktueller Standort") only while its point is keyed by its id. */
    @Test
    public void ownPositionMarkerKeepsItsPointWhenItMoves() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        FrameLayout content = new FrameLayout(activity);
        content.setId(R.id.map);
        activity.setContentView(content);
        SupportMapFragment mapFragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.map, mapFragment).commitNow();
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        mapFragment.getMapAsync(map::set);
        ShadowLooper.idleMainLooper();
        HashMap<String, Point<?>> points = new HashMap<>();
        MarkerHelper.userMarker = null;

        MarkerHelper.updateUserMarker(activity, points, map.get());
        MarkerHelper.updateUserMarker(activity, points, map.get());

        assertEquals(1, points.size());
        assertEquals(-25, points.get(MarkerHelper.userMarker.getId()).getType().intValue());
    }
}
