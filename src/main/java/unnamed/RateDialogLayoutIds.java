package unnamed;

import com.jalrinex.hotspotfinder.R;

/**
 * Layout id of the rate dialog.
 */
public final class RateDialogLayoutIds {
	public static final int rate_dialog_layout = R.layout.rate_dialog_layout;
}
