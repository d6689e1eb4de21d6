package unnamed;

import android.view.View;

import com.viewpagerindicator.IconPageIndicator;

public class IndicatorScrollRunnable implements Runnable {
    public final IconPageIndicator indicator;
    public final View tabView;

    @Override
    public void run() {
        final IconPageIndicator indicator = this.indicator;

        // scroll so that the tab view sits in the middle of the indicator
        final int selectedHalfWidth = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        // Example: tab left 300, tab width 100, indicator width 400 gives 300 - 150 = 150. The
        // tab's centre (350) then sits mid-view. Odd differences round toward zero.
        indicator.smoothScrollTo(selectedHalfWidth, 0);

        indicator.e = null;
    }

    public IndicatorScrollRunnable(final IconPageIndicator indicator, final View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }
}
