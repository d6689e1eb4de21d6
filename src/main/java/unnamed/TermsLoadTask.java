package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Loads the terms page (HTML) from the operator's server and hands it to the listener, null when
 * it could not be loaded.
 */
public class TermsLoadTask extends AsyncTask<Context, Void, String> {

    /**
     * The revision of the terms this app version shows.
     */
    public static final Integer TERMS_REVISION = 3;

    public final Listener listener;

    public TermsLoadTask(Listener listener) {
        this.listener = listener;
    }

    @Override
    public String doInBackground(Context... contexts) {
        try {
            return HotspotApiClient.fetchTermsHtml(contexts[0], TERMS_REVISION);
        } catch (HttpStatusException | NotConnectedException e) {
            Log.i("TermsLoadTask", "terms not loaded: " + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(String html) {
        listener.onTermsLoaded(html);
    }

    public interface Listener {
        void onTermsLoaded(String html);
    }
}
