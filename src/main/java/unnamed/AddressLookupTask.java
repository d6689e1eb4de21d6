/*
 * Turns a map position into one readable address text. The constructor stores the position and
 * callback, and the caller runs the task with a Context as its one parameter. doInBackground makes
 * the blocking Geocoder call off the main thread, and onPostExecute passes the text or null to the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a position with the device's Geocoder in the background and hands it,
 * or null when none is found, to the callback on the main thread.
 */
public final class AddressLookupTask extends AsyncTask<Context, Void, String> {
    public static final String TAG = AddressLookupTask.class.getSimpleName();
    public final LatLng position;
    public final MyPositionAddressCallback callback;

    public AddressLookupTask(LatLng position, MyPositionAddressCallback callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Context... contexts) {
        try {
            // Only the first match is requested, in the German locale; contexts[0] must be given,
            // because a missing argument throws outside the catch below.
            List<Address> addresses = new Geocoder(contexts[0], Locale.GERMANY)
                    .getFromLocation(position.latitude, position.longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "address lookup failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String address) {
        callback.onAddressFound(address);
    }
}
