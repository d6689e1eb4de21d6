package unnamed;

import com.jalrinex.hotspotfinder.R;

/**
 * View ids of the rate dialog's layout.
 */
public final class DialogViewIds {
	public static final int title_txt = R.id.title_txt;
	public static final int message_txt = R.id.message_txt;
	public static final int dont_rate = R.id.dont_rate;
	public static final int rate_now = R.id.rate_now;
	public static final int rate_later = R.id.rate_later;
}
