/*
 * Loads the point list off the main thread and shows it in a HomeFragment. onPreExecute posts a
 * progress indicator. doInBackground records whether map metadata is cached, fetches all points,
 * and, when the location feature flag is on, sorts them by distance from the current, default or
 * searched location. onPostExecute posts back to the main looper, hides progress, fills the
 * fragment's list adapter and may start a LocationDetailsTask for a pending query. The listener
 * must be a HomeFragment, and cacheExists is written in the background and read afterwards on the
 * main thread.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.adapter.PointsListAdapter;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.helper.PlacesAPIHelper;

import java.util.Collections;
import java.util.List;

public class PlacesLoadTask extends AsyncTask<Context, Void, List> {

    /**
     * Each callback casts this to HomeFragment, so any other implementation fails with a
     * ClassCastException.
     */
    public final FragmentCallback listener;

    /**
     * Bound to the main looper, so the UI calls posted through it run on the main thread whichever
     * thread built the task.
     */
    public final Handler mainHandler;

    /**
     * True only when loadMeta returned non-null; onPostExecute fills the list only when this is
     * true.
     */
    public boolean cacheExists = false;

    /**
     * When true, it takes precedence over searchedLocation; when false and searchedLocation is
     * null, the points keep their loaded order.
     */
    public boolean useCurrentLocation;

    public PlacesAPIHelper.SearchedLocation searchedLocation;

    @Override
    public void onPreExecute() {
        mainHandler.post(() -> ((HomeFragment) listener).showProgress());
    }

    @Override
    public List doInBackground(Context... contexts) {
        // A null first context skips all work and yields null.
        if (contexts[0] != null) {
            try {
                // A failure here is only logged, so cacheExists stays false and the sync error is
                // shown even if points load.
                MapMetaDataSource metaDataSource = new MapMetaDataSource(contexts[0]);
                metaDataSource.open();
                cacheExists = metaDataSource.loadMeta() != null;
                metaDataSource.helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            List result;
            // A failed load becomes a null result, which falls through to the null return.
            try {
                result = HotspotApiClient.loadAllPoints(contexts[0]);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            if (result != null) {
                // With the flag off, points keep the order returned by loadAllPoints.
                if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                    Location location = LocationProvider.getLastLocation();
                    HomeFragment.DistanceComparator distanceComparator;
                    if (useCurrentLocation) {
                        // No last known location: sort around the default one
                        if (location == null) {
                            location = new Location("defaultLocation");
                            location.setLatitude(AppConstants.defaultLocation.latitude);
                            location.setLongitude(AppConstants.defaultLocation.longitude);
                        }
                        distanceComparator = new HomeFragment.DistanceComparator(
                                location.getLatitude(),
                                location.getLongitude()
                        );
                        // Collections.sort reorders in place, so the loaded list must be mutable.
                        Collections.sort(result, distanceComparator);
                    } else if (searchedLocation != null) {
                        distanceComparator = new HomeFragment.DistanceComparator(
                                searchedLocation.lat,
                                searchedLocation.lng
                        );
                        Collections.sort(result, distanceComparator);
                    }
                }

                return result;
            }
        }
        // A null result sends onPostExecute into its else branch, which shows the
        // list_empty_reason_sync message.
        return null;
    }

    @Override
    public void onPostExecute(final List list) {
        mainHandler.post(() -> {
            HomeFragment fragment = (HomeFragment) listener;
            fragment.hideProgress();
            // If the fragment has no activity, only the progress indicator is hidden.
            if (fragment.getActivity() != null) {
                if (list != null && cacheExists) {
                    if (list.size() == 0) {
                        // cacheExists is already true in this branch, so the privacy reason string
                        // is the one chosen.
                        fragment.showListError(cacheExists
                                ? fragment.getResources().getString(R.string.list_empty_reason_homespotprivacy)
                                : fragment.getResources().getString(R.string.list_empty_reason_sync));
                        PointsListAdapter adapter = fragment.listAdapter;
                        adapter.items.clear();
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Re-attaching the adapter makes the list show the refreshed items.
                        fragment.mList.setAdapter(fragment.listAdapter);
                    } else {
                        fragment.showListError(null);
                        PointsListAdapter adapter = fragment.listAdapter;
                        adapter.items.clear();
                        adapter.items.addAll(list);
                        adapter.notifyDataSetChanged();
                        fragment.mList.setAdapter(fragment.listAdapter);
                        if (fragment.getActivity() != null) {
                            String query = fragment.searchQuery;
                            // A pending query is searched only if it is non-empty and
                            // SettingsStore.isSearchEnabled is false; f_search is then stored as true.
                            if (query != null && query.length() != 0 && !SettingsStore.isSearchEnabled(fragment.getActivity())) {
                                try {
                                    // An exception, for example from an out-of-range
                                    // selectedIndex, is caught and logged, and f_search is then
                                    // not stored.
                                    TaskUtils.executeTask(new LocationDetailsTask(fragment, HomeFragment.predictions.get(fragment.selectedIndex)), new Void[0]);
                                    SettingsStore.putBoolean(fragment.getActivity(), "f_search", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    Log.w(HomeFragment.TAG, "No cached values?");
                    fragment.showListError(fragment.getResources().getString(R.string.list_empty_reason_sync));
                }
            }
        });
    }

    public PlacesLoadTask(boolean useCurrentLocation,
                          PlacesAPIHelper.SearchedLocation searchedLocation,
                          FragmentCallback listener) {
        this.listener = listener;
        this.useCurrentLocation = useCurrentLocation;
        this.searchedLocation = searchedLocation;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Has no methods; the callbacks reach the fragment only through the HomeFragment cast.
     */
    public interface FragmentCallback {}

}
