package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalrinex.hotspotfinder.fragments.HomeFragment;

/**
 * The overlay's info icon: shows the overlay's explanation (the overlay hint) for a few seconds.
 * An interrupt ends the wait early; the next thread shows it again.
 */
public final class InfoThread extends Thread {
    public static final long SHOW_MILLIS = 5000L;
    public final HomeFragment fragment;

    public InfoThread(final HomeFragment fragment) {
        super("InfoThread");
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (fragment.mHudOverlayView != null) {
                fragment.mHudOverlayView.setVisibility(View.VISIBLE);
            }
        });
        try {
            Thread.sleep(SHOW_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (fragment.mHudOverlayView != null) {
                fragment.mHudOverlayView.setVisibility(View.GONE);
            }
        });
    }
}
