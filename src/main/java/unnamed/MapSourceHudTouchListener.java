package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalrinex.hotspotfinder.dialogs.MapModeDialog;

/**
 * Hides the map-type dialog's first-run hint when it is touched. The hint counts as seen only after
 * a background touch or a cancel of the dialog.
 */
public final class MapSourceHudTouchListener implements View.OnTouchListener {
    public final MapModeDialog dialog;

    public MapSourceHudTouchListener(MapModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dialog.mHudMapSource.setVisibility(View.GONE);
        return true;
    }
}
