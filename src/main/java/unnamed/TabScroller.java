package unnamed;

import android.view.View;

import com.viewpagerindicator.TabPageIndicator;

/**
 * Scrolls the {@link TabPageIndicator} so that the given view is centred.
 */
public class TabScroller implements Runnable
{
	public final TabPageIndicator	indicator;
	public final View						view;
	
	public TabScroller(final TabPageIndicator indicator, final View view)
	{
		this.indicator = indicator;
		this.view = view;
	}
	
	@Override
	public void run()
	{
		// Centres the view. With left 500, indicator width 400 and view width 100, this gives 500
		// - 150 = 350.
		final int scrollPos = view.getLeft()
				- (indicator.getWidth() - view.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.b = null;
	}
}
