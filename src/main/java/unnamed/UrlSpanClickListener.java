package unnamed;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.WebViewActivity;
import com.jalrinex.hotspotfinder.fragments.HotspotDetailsFragment;

/**
 * Stands in for a link of an attribute text: a tap opens the link's URL in the app's web page screen.
 */
public final class UrlSpanClickListener extends ClickableSpan {

    private final HotspotDetailsFragment fragment;
    private final URLSpan span;

    public UrlSpanClickListener(HotspotDetailsFragment fragment, URLSpan span) {
        this.fragment = fragment;
        this.span = span;
    }

    @Override
    public void onClick(View widget) {
        WebViewActivity.setData(fragment.getString(R.string.fragment_hotspot_details_title), span.getURL());
        fragment.startActivity(new Intent(fragment.getActivity(), WebViewActivity.class));
    }
}
