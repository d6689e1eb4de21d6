package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.jalrinex.hotspotfinder.fragments.ConnectionStateFragment;

import java.util.TimerTask;

/**
 * Animates the state screen's icon: each tick moves the shown level one step towards the signal
 * level and redraws the icon.
 */
public class UiRefreshTask extends TimerTask {

    public final ConnectionStateFragment fragment;

    public UiRefreshTask(ConnectionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (fragment.iconLevel < fragment.signalLevel) {
            fragment.iconLevel++;
        } else if (fragment.iconLevel > fragment.signalLevel) {
            fragment.iconLevel--;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.updateConnectionIcon();
            }
        });
    }
}
