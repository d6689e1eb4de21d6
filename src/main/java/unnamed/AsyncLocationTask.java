package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

/**
 * Reads the device's last location fix off the main thread and hands it to the callback.
 */
public final class AsyncLocationTask extends AsyncTask<Context, Void, Location> {

    public final TaskCallback callback;

    public AsyncLocationTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public Location doInBackground(Context... contexts) {
        return LocationProvider.getLastLocation();
    }

    @Override
    public void onPostExecute(Location location) {
        callback.onLocationTaskDone(location);
    }

    public interface TaskCallback {
        void onLocationTaskDone(Location location);
    }
}
