package com.jalrinex.hotspotfinder.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.helper.PlacesAPIHelper;
import com.jalrinex.hotspotfinder.location.adapter.LocationAutoCompAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.PlacesServer;

/** Place search in map mode: typed text gives predictions, a prediction's details give its position. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    private static PlacesServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlacesServer().startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void typingShowsPredictionsAndDetailsGiveThePosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoCompleteTextView search = new AutoCompleteTextView(activity);
        activity.setContentView(search);
        AtomicBoolean finished = new AtomicBoolean();
        AtomicReference<LocationAutoCompAdapter.PredictionsList> predicted = new AtomicReference<>();
        LocationAutoCompAdapter adapter = new LocationAutoCompAdapter(activity, R.layout.adapter_filter_location, null,
                new LocationAutoCompAdapter.SearchCallback() {
                    @Override public void onSearchStarted() { }
                    @Override public void onSearchFinished() { finished.set(true); }
                    @Override public String getApiKey() { return "YOUR_GOOGLE_API_KEY"; }
                    @Override public void setPredictedData(LocationAutoCompAdapter.PredictionsList data) { predicted.set(data); }
                });
        search.setAdapter(adapter);
        search.requestFocus();

        search.setText("mün");
        for (long end = SystemClock.uptimeMillis() + 5000; !finished.get() && SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, adapter.getCount());
        assertEquals("München, Deutschland", adapter.getItem(0));
        assertEquals("Marienplatz, München, Deutschland", adapter.getItem(1));
        LocationAutoCompAdapter.Prediction picked = predicted.get().get(1);
        PlacesAPIHelper.Response response = PlacesAPIHelper.connectDetails(picked.getDescription(),
                picked.getReference(), "YOUR_PLACES_API_KEY");
        assertEquals(48.137154, response.res.geo.sLoc.lat, 1e-6);
        assertEquals(11.576124, response.res.geo.sLoc.lng, 1e-6);
        // an unknown place is an error status, which the helper reports as null
        assertNull(PlacesAPIHelper.connectDetails("Atlantis", "place-atlantis", "YOUR_PLACES_API_KEY"));
    }
}
