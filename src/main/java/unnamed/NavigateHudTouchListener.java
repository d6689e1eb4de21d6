package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogPointCluster;

/**
 * Hides the cluster popup's navigate hint when it is touched and records it as seen, as the
 * single-spot popup does with the same hint.
 */
public final class NavigateHudTouchListener implements View.OnTouchListener {
    public final MapOverlayDialogPointCluster dialog;

    public NavigateHudTouchListener(MapOverlayDialogPointCluster dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dialog.mHudNavigate.setVisibility(View.GONE);
        SettingsStore.setHudNavigateOverlay(view.getContext(), true);
        return true;
    }
}
