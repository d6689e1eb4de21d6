/*
 * Runs off the UI thread: fetches the session through HotspotApiClient, stores it as
 * ConnectionGate's active session, then posts it to the overlay on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.Session;

/**
 * The overlay's info icon: fetches the session again and shows it in the overlay, unless the
 * thread was interrupted meanwhile.
 */
public class InfoThread extends Thread {

    public final HomeFragment homeFragment;

    public InfoThread(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        final Activity activity = homeFragment.getActivity();
        // No activity means the fragment is detached and there is no context for the request.
        if (activity == null) {
            return;
        }
        Session session = null;
        try {
            session = HotspotApiClient.fetchSession(activity);
        } catch (HttpStatusException | NotConnectedException e) {
            Log.i("InfoThread", "no session: " + e);
        }
        // Interruption is checked after the blocking fetch, so a cancelled lookup neither replaces
        // the shared session nor touches the overlay.
        if (session == null || isInterrupted()) {
            return;
        }
        ConnectionGate.activeSession = session;
        final Session current = session;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay helper may be gone by the time the posted runnable runs, so it is
                // checked there.
                if (homeFragment.overlayHelper != null) {
                    homeFragment.overlayHelper.updateInfo(current);
                }
            }
        });
    }
}
