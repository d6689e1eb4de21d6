/*
 * doInBackground fetches the matching hotspots from HotspotApiClient, then sorts them by distance
 * from the last known location. onPostExecute hides the progress that onPreExecute posted and, for
 * an attached fragment, refills the list adapter and binds it again.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.adapter.PointsListAdapter;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.PointSingle;

import java.util.Collections;
import java.util.List;

/**
 * The list mode's text search: the local hotspots matching the query and the active type filters,
 * nearest first, shown in the HomeFragment's list (or the no-result text); it ends the search as the
 * map mode's adapter does (onSearchFinished). The listener must be a HomeFragment.
 */
public class PredictionsTask extends AsyncTask<Context, Void, List<PointSingle>> {
    public final String query;
    public final PredictionsListener listener;
    public final boolean indoor;
    public final boolean outdoor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PredictionsTask(String query, PredictionsListener listener, boolean indoor, boolean outdoor) {
        this.query = query;
        this.listener = listener;
        this.indoor = indoor;
        this.outdoor = outdoor;
    }

    @Override
    public void onPreExecute() {
        // Posted to the main looper so showProgress runs on the UI thread, whichever thread called
        // execute().
        mainHandler.post(() -> ((HomeFragment) listener).showProgress());
    }

    @Override
    public List<PointSingle> doInBackground(Context... contexts) {
        if (contexts[0] == null) {
            return null;
        }
        try {
            List<PointSingle> result = HotspotApiClient.searchPointsPerType(contexts[0], query, indoor, outdoor);
            Location location = LocationProvider.getLastLocation();
            // Without a fix the distances are measured from AppConstants.defaultLocation, so the
            // order is nearest to that point.
            double lat = location != null ? location.getLatitude() : AppConstants.defaultLocation.latitude;
            double lng = location != null ? location.getLongitude() : AppConstants.defaultLocation.longitude;
            // Sorts the returned list in place before it leaves the background thread.
            Collections.sort(result, new HomeFragment.DistanceComparator(lat, lng));
            return result;
        } catch (Exception e) {
            // Any error gives null, which onPostExecute treats like a detached fragment: progress
            // hidden, list untouched.
            Log.w(HomeFragment.TAG, "[PredictionsTask] " + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(List<PointSingle> result) {
        HomeFragment fragment = (HomeFragment) listener;
        // Hidden before the early return, so the progress goes away on every path, also on
        // failure.
        fragment.hideProgress();
        if (result == null || fragment.getActivity() == null) {
            return;
        }
        // A failed search returns above and never reaches onSearchFinished.
        fragment.onSearchFinished();
        // Passes null when there are results and the no-result string when there are none.
        fragment.showListError(result.isEmpty()
                ? fragment.getResources().getString(R.string.list_empty_reason_no_results)
                : null);
        PointsListAdapter adapter = fragment.listAdapter;
        // The adapter's own list is cleared before the new results are added, so earlier results
        // are dropped; setAdapter then binds the adapter to the list again.
        adapter.items.clear();
        adapter.items.addAll(result);
        adapter.notifyDataSetChanged();
        fragment.mList.setAdapter(adapter);
    }

    /**
     * Declares nothing; the task casts the listener to HomeFragment for every call.
     */
    public interface PredictionsListener {
    }
}
