/*
 * Loads hotspot points on a background thread, then pushes them into a host screen's map and list
 * on the main thread. The task runs with a Context array: doInBackground reads the first entry and
 * asks the API client for either a text search or a load filtered by the indoor and outdoor flags.
 * Any failure ends in a null result. onPostExecute then queues, through a main-looper Handler, an
 * optional marker refresh, an optional list fill with distance sorting and empty-list messages,
 * and finally the hiding of the progress indicator that onPreExecute showed. Every callback casts
 * the host to HomeFragment, so the host passed in must be one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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

import net.sqlcipher.SQLException;

public class FilteredPointsTask extends AsyncTask {
    /**
     * Set in doInBackground and read by onPostExecute's list step, where a true value selects the
     * privacy reason for an empty list.
     */
    public boolean privacyMode;
    /**
     * Passed unchanged to both API client calls as the type filter, and a true value in either
     * flag turns privacyMode off.
     */
    public boolean indoor;
    public boolean outdoor;
    public boolean fillList;
    /**
     * Bound to the main looper in the constructor, so every runnable posted here runs on the UI
     * thread in the order it was posted.
     */
    public final Handler mainHandler;
    public PointsHost host;
    /**
     * refreshMap and fillList each switch on one of the two update steps in onPostExecute; with
     * both false, the task still hides the progress indicator.
     */
    public boolean refreshMap;
    /**
     * A non-null query asks for a search instead of a plain load, but only while privacy is
     * inactive.
     */
    public String query;

    public FilteredPointsTask(boolean home, boolean indoor, boolean outdoor, PointsHost host, boolean refreshMap, boolean fillList, String query) {
        this.indoor = indoor;
        this.outdoor = outdoor;
        this.host = host;
        this.fillList = fillList;
        this.refreshMap = refreshMap;
        mainHandler = new Handler(Looper.getMainLooper());
        this.query = query;
    }

    @Override
    public void onPreExecute() {
        // Posting defers showProgress to a later pass of the main loop instead of calling it
        // inline.
        mainHandler.post(() -> ((HomeFragment) host).showProgress());
    }


    @Override
    public Object doInBackground(Object[] objects) {
        // The argument array itself must be a Context[], and this cast sits outside the try, so a
        // mismatch throws here instead of producing null.
        Context[] contexts = (Context[]) objects;

        // privacyMode is true only when privacy is active and neither indoor nor
        // outdoor is set. It only picks the empty-list message later.
        privacyMode = PrivacyChecker.instance.isPrivacyActive(contexts[0]) && !indoor && !outdoor;
        try {
            // A null context falls through to return null, which onPostExecute treats as no data
            // and answers only by hiding the progress.
            if (contexts[0] == null) {
                // nothing to load without a context
            } else if (!PrivacyChecker.instance.isPrivacyActive(contexts[0])) {
                // Example: with privacy inactive and query "cafe", the task searches; with privacy
                // active and the same query, it loads by type and the query is ignored.
                if (this.query != null) {
                    return HotspotApiClient.searchPointsPerType(contexts[0], this.query, indoor, outdoor);
                } else {
                    return HotspotApiClient.loadPointsByType(contexts[0], indoor, outdoor);
                }
            } else {
                return HotspotApiClient.loadPointsByType(contexts[0], indoor, outdoor);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onPostExecute(Object resultObject) {
        // The null branch below covers a null context, a caught exception, or a client call that
        // returned null.
        List result = (List) resultObject;

        if (result == null) {
            Log.w("GetFilteredLocalData", "No cached values?");
            mainHandler.post(() -> ((HomeFragment) host).hideProgress());
        } else {
            if (this.refreshMap) {
                mainHandler.post(() -> {
                    try {
                        // Refresh view
                        Log.i(HomeFragment.TAG, "GetFilteredPoints: " + result.size());
                        // Points, map and search state are read straight from the fragment; result
                        // only feeds the log line above.
                        MarkerHelper.refreshMarkers(((HomeFragment) host).getContext(), ((HomeFragment) host).points, ((HomeFragment) host).googleMap,
                                ((HomeFragment) host).searchPending, ((HomeFragment) host).searchedLocation,
                                "", HomeFragment.ownPositionShown);
                        // the step after the marker refresh always fails on a null reference; the catch below only logs it
                        throw null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            if (this.fillList) {
                // Everything in this runnable needs a live fragment context, so a detached
                // fragment skips the whole fill, including the clearing of old items.
                mainHandler.post(() -> {
                    boolean showingSearchedValues = this.query != null;
                    HomeFragment fragment = (HomeFragment) host;
                    if (fragment.getContext() != null) {
                        // result cannot be null here because that case was handled above; the size
                        // test sends an empty list to the message branch.
                        if (result != null && result.size() != 0) {
                            // Sorting happens only with the location feature enabled; otherwise
                            // items keep the order the client returned.
                            if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                                Location location = LocationProvider.getLastLocation();
                                if (location == null) {
                                    // With no last fix, the default coordinates are used, so the
                                    // sort always has a reference point.
                                    location = new Location("defaultLocation");
                                    location.setLatitude(AppConstants.defaultLocation.latitude);
                                    location.setLongitude(AppConstants.defaultLocation.longitude);
                                }
                                PlacesAPIHelper.SearchedLocation searchedLocation;
                                // sort by distance to the searched place if there is one, else to the current location
                                if (showingSearchedValues && (searchedLocation = fragment.searchedLocation) != null) {
                                    // Sorting changes result in place, and that same list is then
                                    // copied into the adapter.
                                    Collections.sort(result,
                                            new HomeFragment.DistanceComparator(searchedLocation.lat, searchedLocation.lng));
                                } else {
                                    Collections.sort(result,
                                            new HomeFragment.DistanceComparator(location.getLatitude(), location.getLongitude()));
                                }
                            }
                            // A null message clears any earlier empty-list error.
                            fragment.showListError(null);
                        } else {
                            try {
                                // The message depends on stored map metadata: no metadata gives
                                // the sync reason, otherwise privacyMode picks the privacy reason
                                // over the no-results reason. Example: privacy active, indoor and
                                // outdoor both false, and metadata present shows the privacy
                                // reason.
                                MapMetaDataSource db = new MapMetaDataSource(fragment.getContext());
                                db.open();
                                fragment.showListError(db.loadMeta() == null ? fragment.getResources().getString(R.string.list_empty_reason_sync)
                                        : !privacyMode ? fragment.getResources().getString(R.string.list_empty_reason_no_results)
                                        : fragment.getResources().getString(R.string.list_empty_reason_homespotprivacy));
                                db.database.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter's items are replaced even when result is empty, so old
                        // points never stay behind the error message.
                        PointsListAdapter listAdapter = fragment.listAdapter;
                        listAdapter.items.clear();
                        listAdapter.items.addAll(result);
                        listAdapter.notifyDataSetChanged();
                        // Setting the adapter again makes the list view rebind to it after the
                        // change notice.
                        fragment.mList.setAdapter(fragment.listAdapter);
                    }
                });
            }
            // Posted last, so on the main looper it runs after the marker and list runnables
            // queued above.
            mainHandler.post(() -> {
                ((HomeFragment) host).hideProgress();
            });
        }
    }


    /**
     * Declares no methods; it only types the host field, and every use casts that field to
     * HomeFragment.
     */
    public interface PointsHost {
    }
}
