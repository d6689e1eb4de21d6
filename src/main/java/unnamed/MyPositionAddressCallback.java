package unnamed;

import android.view.View;

import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogMyPosition;

/**
 * Shows the looked-up address in the position popup in place of its progress indicator. Without an
 * address only the indicator goes away.
 */
public final class MyPositionAddressCallback {
    public final MapOverlayDialogMyPosition dialog;

    public MyPositionAddressCallback(MapOverlayDialogMyPosition dialog) {
        this.dialog = dialog;
    }

    public void onAddressFound(String address) {
        if (dialog.mTextView == null || dialog.mProgress == null) {
            return;
        }
        dialog.mProgress.setVisibility(View.GONE);
        if (address != null) {
            dialog.mTextView.setText(address);
            dialog.mTextView.setVisibility(View.VISIBLE);
        }
    }
}
