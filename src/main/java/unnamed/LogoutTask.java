/*
 * Logs the user out in the background and tells a LogoutDialog listener once the server answers.
 * doInBackground calls HotspotApiClient.logout with the stored token. onPostExecute then runs on
 * the main thread and posts onLogoutComplete only when a response came back.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalrinex.hotspotfinder.models.LogoutResponse;

/**
 * Posts the logout of the session token off the main thread; the result is a LogoutResponse or null.
 */
public class LogoutTask extends AsyncTask<Context, Void, LogoutResponse> {

    public String sessionToken;
    public LogoutDialog.LogoutListener callback;
    public final Handler mainHandler;

    @Override
    public LogoutResponse doInBackground(Context... contexts) {
        LogoutResponse logoutResponse = null;
        try {
            // Only the first Context is used, so execute must be given at least one.
            logoutResponse = HotspotApiClient.logout(contexts[0], this.sessionToken);
        } catch (HttpStatusException | NotConnectedException e) {
            // Errors are only printed here. The resulting null response keeps the listener from
            // being called.
            e.printStackTrace();
        }
        return logoutResponse;
    }

    @Override
    public void onPostExecute(final LogoutResponse logoutResponse) {
        Log.i("LogoutTask", "LogoutTask: " + logoutResponse);
        if (logoutResponse != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onLogoutComplete();
                }
            });
        }
    }

    public LogoutTask(LogoutDialog.LogoutListener callback, final String sessionToken) {
        this.sessionToken = sessionToken;
        this.callback = callback;
        // The handler is bound to the main looper whichever thread creates the task.
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
