package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Ends the slide of the overlay's expand icon below the opened search bar: the icon is laid out
 * there, so it stays once the animation is cleared.
 */
public final class ExpandAnimationListener implements Animation.AnimationListener {
    public final ImageView expandView;
    public final View searchView;

    public ExpandAnimationListener(final ImageView expandView, final View searchView) {
        this.expandView = expandView;
        this.searchView = searchView;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        expandView.clearAnimation();
        AppServices.setTopMargin(expandView, searchView.getMeasuredHeight());
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
