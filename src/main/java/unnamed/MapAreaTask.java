/*
 * An AsyncTask: onPreExecute posts the fragment's progress, doInBackground asks HotspotApiClient
 * for the points inside the bounds, sized by the map's pixels and dpi and filtered by type, and
 * onPostExecute adds the markers and records each point under its marker id in the fragment. A
 * failed request goes to onRequestFailed; a fragment without activity or map only hides the
 * progress.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.MapArea;
import com.jalrinex.hotspotfinder.models.Point;
import com.jalrinex.hotspotfinder.models.PointCluster;
import com.jalrinex.hotspotfinder.models.PointCollective;
import com.jalrinex.hotspotfinder.models.PointSingle;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the hotspots of the visible map area from the server (map/area) and draws them as the
 * HomeFragment's markers: single hotspots by type, groups (-1) and clusters (-2) with their count.
 * The listener must be a HomeFragment.
 */
public class MapAreaTask extends AsyncTask<Context, Void, MapArea> {
    public static final String TAG = "MapAreaTask";
    /**
     * Visible region of the map; its four edges are sent to the server.
     */
    public final LatLngBounds bounds;
    /**
     * Map size in pixels and the screen density, passed along with the region.
     */
    public final int width;
    public final int height;
    public final int dpi;
    public final boolean home;
    public final boolean indoor;
    public final boolean outdoor;
    public final MapAreaListener listener;
    /**
     * onPreExecute runs on the thread that called execute(); posting to the main looper puts
     * showProgress on the UI thread in either case.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapAreaTask(LatLngBounds bounds, int width, int height, int dpi, boolean home, boolean indoor,
                       boolean outdoor, MapAreaListener listener) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.home = home;
        this.indoor = indoor;
        this.outdoor = outdoor;
        this.listener = listener;
    }

    /**
     * The types to load as the server's filter, e.g. "4,1,0" (home, indoor, outdoor).
     */
    public final String filter() {
        // Order is home, indoor, outdoor: home off with indoor and outdoor on gives "1,0"; with
        // all three off the list is empty and the filter names no type.
        List<String> types = new ArrayList<>();
        if (home) {
            types.add("4");
        }
        if (indoor) {
            types.add("1");
        }
        if (outdoor) {
            types.add("0");
        }
        return android.text.TextUtils.join(",", types);
    }

    @Override
    public void onPreExecute() {
        mainHandler.post(() -> ((HomeFragment) listener).showProgress());
    }

    @Override
    public MapArea doInBackground(Context... contexts) {
        // No region or context means no request; returning null makes onPostExecute report a
        // failure.
        if (bounds == null || contexts[0] == null) {
            return null;
        }
        try {
            // Latitudes are passed north then south, longitudes east then west, all taken from the
            // two corners of the bounds.
            return HotspotApiClient.fetchMapArea(contexts[0],
                    bounds.northeast.latitude, bounds.southwest.latitude,
                    bounds.northeast.longitude, bounds.southwest.longitude,
                    width, height, dpi, filter());
        } catch (Exception e) {
            // Any exception ends as null, so the listener cannot tell the causes apart.
            Log.w(TAG, "[doInBackground] " + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(MapArea area) {
        HomeFragment fragment = (HomeFragment) listener;
        // This branch returns without hideProgress(); only the listener's onRequestFailed runs.
        if (area == null) {
            listener.onRequestFailed();
            return;
        }
        Context context = fragment.getActivity();
        // Fragment detached or map not ready: nothing is drawn, but the progress shown in
        // onPreExecute is hidden.
        if (context == null || fragment.googleMap == null) {
            fragment.hideProgress();
            return;
        }
        String searchTitle = fragment.searchText == null ? "" : fragment.searchText.getText().toString();
        // Runs before the loop, so the area's markers are added after whatever refreshMarkers
        // leaves on the map.
        MarkerHelper.refreshMarkers(context, fragment.points, fragment.googleMap,
                fragment.searchedLocation != null, fragment.searchedLocation, searchTitle,
                HomeFragment.ownPositionShown);
        for (Point<?> point : area.points()) {
            // A point without a value cannot become a marker and is skipped.
            if (point == null || point.getValue() == null) {
                continue;
            }
            MarkerOptions options;
            // The type decides the marker: single and cluster through the AppServices checks, -1
            // as a group drawn on a cluster shape, anything else is skipped.
            if (AppServices.instance.isSinglePoint(point)) {
                options = MarkerHelper.createSingleMarkerOptions((PointSingle) point.getValue(), fragment.markerIcons);
            } else if (AppServices.instance.isClusterPoint(point)) {
                options = MarkerHelper.createClusterMarkerOptions(context, (PointCluster) point.getValue());
            } else if (point.getType().intValue() == -1) {
                // A group is drawn like a cluster: its count on the cluster icon.
                PointCollective group = (PointCollective) point.getValue();
                // Only position and count are copied from the group into the cluster shape.
                PointCluster shape = new PointCluster();
                shape.latitude = group.latitude;
                shape.longitude = group.longitude;
                shape.count = group.count;
                options = MarkerHelper.createClusterMarkerOptions(context, shape);
            } else {
                continue;
            }
            Marker marker = fragment.googleMap.addMarker(options);
            // The point is stored under the new marker's id, so the point can be found from its
            // marker.
            fragment.points.put(marker.getId(), point);
        }
        // Hides the progress after all markers are placed, also when the area had no points.
        fragment.hideProgress();
    }

    public interface MapAreaListener {
        void onRequestFailed();
    }
}
