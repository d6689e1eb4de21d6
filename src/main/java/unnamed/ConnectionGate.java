package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrinex.hotspotfinder.models.Session;

/**
 * Fetches the operator's session: a session means the device is behind an operator hotspot, a
 * session with a current login profile means it is logged in there. Keeps both flags and the
 * last session for every screen, then tells the listener.
 */
public class ConnectionGate extends AsyncTask<Context, Void, Session> {

    /**
     * The last session fetched.
     */
    public static Session activeSession = null;
    public static boolean hotspotConnected = false;
    public static boolean loggedIn = false;

    public final SessionListener listener;

    public ConnectionGate(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the last check found an operator hotspot.
     */
    public static boolean isHotspotConnected() {
        return hotspotConnected;
    }

    /**
     * Whether the last check found the device logged in at the hotspot.
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public Session doInBackground(Context... contexts) {
        try {
            return HotspotApiClient.fetchSession(contexts[0]);
        } catch (Exception e) {
            Log.i("ConnectionGate", "no session: " + e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Session session) {
        hotspotConnected = session != null;
        loggedIn = session != null && session.getCurrentLoginProfile() != null;
        if (session != null) {
            activeSession = session;
        }
        if (session != null) {
            listener.onSessionSuccess(session);
        } else {
            listener.onSessionFailure();
        }
    }

    public interface SessionListener {
        void onSessionSuccess(Session session);

        default void onSessionFailure() {
        }
    }
}
