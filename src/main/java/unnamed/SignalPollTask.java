/*
 * On each tick of a java.util.Timer it moves from the timer's thread to the main thread and runs
 * the state screen's Wi-Fi check there, because the check works on the fragment and its views.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.jalrinex.hotspotfinder.fragments.ConnectionStateFragment;

import java.util.TimerTask;

/**
 * Runs the connection check of the state screen again on every tick of its poll timer.
 */
public class SignalPollTask extends TimerTask {

    public final ConnectionStateFragment fragment;

    public SignalPollTask(ConnectionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final FragmentActivity activity = fragment.getActivity();
        // getActivity is null once the fragment is detached, so a tick that fires after the screen
        // has gone does nothing.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread: the fragment can be detached between the tick
                // and the moment this Runnable runs.
                if (fragment.getContext() != null) {
                    ConnectionStateFragment.startWifiCheck(fragment);
                }
            }
        });
    }
}
