package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Named alias for ViewPager.OnPageChangeListener that adds no members of its own.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {}
