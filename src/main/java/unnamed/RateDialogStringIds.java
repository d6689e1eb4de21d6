package unnamed;

import com.jalrinex.hotspotfinder.R;

/**
 * String id of the rate dialog's title.
 */
public final class RateDialogStringIds {
	public static final int title_dialog = R.string.title_dialog;
}
