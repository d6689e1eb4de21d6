package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalrinex.hotspotfinder.fragments.HotspotDetailsFragment;

/**
 * A touch on the navigate hint image of the details screen hides it.
 */
public final class NavigateImgTouchListener implements View.OnTouchListener {

    private final HotspotDetailsFragment fragment;

    public NavigateImgTouchListener(HotspotDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.hideHudNavigate();
        return true;
    }
}
