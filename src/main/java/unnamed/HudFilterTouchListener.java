package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalrinex.hotspotfinder.dialogs.FilterDialog;

/**
 * Hides the filter dialog's first-run hint when it is touched. The hint counts as seen only after a
 * background touch or a cancel of the dialog.
 */
public final class HudFilterTouchListener implements View.OnTouchListener {
    public final FilterDialog dialog;

    public HudFilterTouchListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dialog.mHudFilter.setVisibility(View.GONE);
        dialog.mHudImage.setVisibility(View.GONE);
        return true;
    }
}
