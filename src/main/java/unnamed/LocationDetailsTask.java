/*
 * Looks up details for a chosen autocomplete prediction off the main thread, then updates the home
 * map screen with the result. onPreExecute shows a spinner; doInBackground calls
 * PlacesAPIHelper.connectDetails, or yields null when there is nothing to look up. onPostExecute
 * then posts either a not-found toast plus clearSearch, or a map update followed by hiding the
 * spinner. All screen work goes through a main-looper Handler, and every posted task casts host to
 * HomeFragment, so the host given must be a HomeFragment.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.helper.PlacesAPIHelper;
import com.jalrinex.hotspotfinder.location.adapter.LocationAutoCompAdapter;

public class LocationDetailsTask extends AsyncTask<Void, Void, PlacesAPIHelper.Response> {
    /**
     * Posts on one looper run in the order posted, so the map update always runs before the
     * spinner is hidden.
     */
    public final Handler handler;
    public LocationDetailsTask.Host host;
    public LocationAutoCompAdapter.Prediction prediction;

    @Override
    public PlacesAPIHelper.Response doInBackground(final Void... args) {
        PlacesAPIHelper.Response result;

        // A null prediction, or a null or empty description, skips the network call and leads to
        // the not-found path.
        if (prediction != null && prediction.getDescription() != null && !this.prediction.getDescription().isEmpty()) {
            result = PlacesAPIHelper.connectDetails(prediction.getDescription(), prediction.getReference(), "YOUR_PLACES_API_KEY");
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public void onPostExecute(final PlacesAPIHelper.Response response) {
        try {
            // A null response covers both a skipped lookup and a lookup that produced nothing.
            if (response == null) {
                this.handler.post(new LocationDetailsTask.ToastLocationNotFoundTask());
            } else {
                this.handler.post(new LocationDetailsTask.SearchLocationMapTask(response));
                // The spinner is hidden here; on failure clearSearch hides it.
                this.handler.post(new SetProgressVisibleTask(false));
            }
        } catch (Exception e) {
            // Errors thrown while posting are logged under this tag and not passed on, so the
            // spinner may stay visible.
            Log.i("GetLocationTask", e.getMessage());
        }

    }

    @Override
    public void onPreExecute() {
        // Posting, rather than calling directly, shows the spinner only after the current
        // main-thread message finishes.
        this.handler.post(new SetProgressVisibleTask(true));
    }

    private final class SearchLocationMapTask implements Runnable {
        private final PlacesAPIHelper.Response response;

        SearchLocationMapTask(PlacesAPIHelper.Response response) {
            this.response = response;
        }

        public final void run() {
            PlacesAPIHelper.SearchedLocation location = this.response.res.geo.sLoc;
            HomeFragment fragment = (HomeFragment) host;
            // The static flag is cleared before places load for the searched spot.
            HomeFragment.ownPositionShown = false;
            new PlacesLoadTask(false, location, fragment).execute(new Context[]{fragment.getActivity()});
            // Without a map only PlacesLoadTask runs. The camera, keyboard, stored location
            // and marker are then left unchanged.
            if (fragment.googleMap != null) {
                double lat = location.lat;
                double lng = location.lng;
                // Centers the camera on the searched point at zoom 17.
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17.0F);
                fragment.googleMap.moveCamera(update);
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(fragment.searchText.getWindowToken(), 0);
                // These two fields are set only after the camera has moved, so they describe the
                // location now on screen.
                fragment.searchPending = true;
                fragment.searchedLocation = location;
                // The first search only records "f_search_t". afterSearch runs on every later
                // search, and also when getActivity() is null.
                if (fragment.getActivity() != null && !SettingsStore.isSearchTextEnabled(fragment.getActivity())) {
                    SettingsStore.putBoolean(fragment.getActivity(), "f_search_t", true);
                } else {
                    fragment.afterSearch();
                }
                // The prediction's description is passed along with the searched location when the
                // marker is added.
                MarkerHelper.addSearchMarker(fragment.points, fragment.googleMap, location, prediction.getDescription(), fragment.getActivity());
            }
        }
    }

    public interface Host {
    }

    private final class ToastLocationNotFoundTask implements Runnable {

        public final void run() {
            HomeFragment fragment = (HomeFragment) host;
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.search_toast_no_result), Toast.LENGTH_SHORT).show();
            // clearSearch also hides the spinner on this path.
            fragment.clearSearch();
        }
    }

    private final class SetProgressVisibleTask implements Runnable {
        private final boolean visible;

        SetProgressVisibleTask(boolean visible) {
            this.visible = visible;
        }

        public final void run() {
            ((HomeFragment) host).setProgressVisible(visible);
        }
    }

    /**
     * Binding the Handler to the main looper lets the task be built on any thread while its posts
     * still reach the UI thread.
     */
    public LocationDetailsTask(final LocationDetailsTask.Host host, final LocationAutoCompAdapter.Prediction prediction) {
        this.host = host;
        this.prediction = prediction;
        this.handler = new Handler(Looper.getMainLooper());
    }
}
