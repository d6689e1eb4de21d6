/*
 * Tests MarkerHelper's own-position marker against a map hosted in a bare FragmentActivity. setUp
 * grants the location permissions, puts a SupportMapFragment into a container that carries the
 * R.id.map id, obtains the map through getMapAsync and clears MarkerHelper's static userMarker.
 * Each test then calls MarkerHelper's static methods with the shared points map and that map. It
 * checks either what points holds afterwards or which marker a tap on the map view reaches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.jalrinex.hotspotfinder.HomeScreen;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MarkerHelperTest {

    private FragmentActivity activity;
    private SupportMapFragment mapFragment;
    private final AtomicReference<GoogleMap> map = new AtomicReference<>();
    private final HashMap<String, Point<?>> points = new HashMap<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        FrameLayout content = new FrameLayout(activity);
        content.setId(R.id.map);
        activity.setContentView(content);
        mapFragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.map, mapFragment).commitNow();
        mapFragment.getMapAsync(map::set);
        // Runs whatever the fragment and getMapAsync have queued on the main looper, so that
        // map.get() is filled before any test reads it.
        ShadowLooper.idleMainLooper();
        // userMarker is static and outlives a test, so without this reset a marker that belongs to
        // an earlier test's map would be updated instead of a new one.
        MarkerHelper.userMarker = null;
    }

    /** The own-position marker is tappable ("Aktueller Standort") only while its point is keyed by its id. */
    @Test
    public void ownPositionMarkerKeepsItsPointWhenItMoves() {
        MarkerHelper.updateUserMarker(activity, points, map.get());
        // A second update must move the existing entry rather than add one, so points still holds
        // exactly one value, stored under the current marker's id.
        MarkerHelper.updateUserMarker(activity, points, map.get());

        assertEquals(1, points.size());
        assertEquals(-25, points.get(MarkerHelper.userMarker.getId()).getType().intValue());
    }

    /** The own position, left out of a redraw of the markers while hidden, is a marker on the map again once shown. */
    @Test
    public void ownPositionMarkerIsOnTheMapAgainAfterARedrawWithoutIt() {
        MarkerHelper.updateUserMarker(activity, points, map.get());
        MarkerHelper.refreshMarkers(activity, points, map.get(), false, null, "", false);

        MarkerHelper.updateUserMarker(activity, points, map.get());

        AtomicReference<Marker> tapped = new AtomicReference<>();
        // Returning true consumes the click, so the map neither recentres nor changes the camera
        // before the assertion.
        map.get().setOnMarkerClickListener(marker -> {
            tapped.set(marker);
            return true;
        });
        // Centres the user marker at zoom 14 so its icon lies inside the view, where a tap at its
        // position can hit it.
        map.get().moveCamera(CameraUpdateFactory.newLatLngZoom(MarkerHelper.userMarker.getPosition(), 14));
        HomeScreen.tap(map.get(), mapFragment.getView(), MarkerHelper.userMarker.getPosition());
        // assertSame requires the tapped marker to be the very instance held in userMarker, not
        // merely a marker at the same position.
        assertSame(MarkerHelper.userMarker, tapped.get());
    }
}
