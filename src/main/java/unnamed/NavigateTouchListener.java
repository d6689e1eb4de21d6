package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalrinex.hotspotfinder.fragments.HotspotDetailsFragment;

/**
 * A touch on the navigate hint of the details screen, its backdrop or its text, hides it.
 */
public final class NavigateTouchListener implements View.OnTouchListener {

    private final HotspotDetailsFragment fragment;

    public NavigateTouchListener(HotspotDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.hideHudNavigate();
        return true;
    }
}
