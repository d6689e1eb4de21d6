/*
 * Reacts to the outcome of a session request made through ConnectionGate for a HomeActivity. When
 * a session arrives without a current login profile, it opens LoginActivity and announces the new
 * session to the app with a local broadcast.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.activities.LoginActivity;
import com.jalrinex.hotspotfinder.models.Session;

public class HomeSessionListener implements ConnectionGate.SessionListener {

    public final HomeActivity homeActivity;
    public HomeSessionListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSessionSuccess(final Session session) {
        Log.w(HomeActivity.TAG, "[onSessionSuccess] " + session);

        // A session that already has a login profile needs no further step here, so nothing is
        // started or sent.
        if (session.getCurrentLoginProfile() == null) {
            homeActivity.startActivity(new Intent(homeActivity, LoginActivity.class));
            final Intent intent = new Intent();
            intent.setAction("de.jalrinex.SESSION_CREATED");
            LocalBroadcastManager.getInstance(homeActivity).sendBroadcast(intent);
        }
    }

    @Override
    public void onSessionFailure() {

    }
}
