package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalrinex.hotspotfinder.R;

public final class ListAnimationListener implements Animation.AnimationListener {
    public final View anchorView;
    public final ListView listView;

    public ListAnimationListener(final ListView listView, final View anchorView) {
        this.listView = listView;
        this.anchorView = anchorView;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Stops the finished animation so its transformation no longer offsets the list from its
        // new layout.
        listView.clearAnimation();

        // getLayoutParams() is typed as ViewGroup.LayoutParams, so this copy keeps only width and
        // height; earlier rules and margins are dropped. The list stays below the opened search bar.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(listView.getLayoutParams());

        layoutParams.setMargins(0, anchorView.getMeasuredHeight(), 0, 0);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);

        listView.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
