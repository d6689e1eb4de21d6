package unnamed;

import com.jalrinex.hotspotfinder.fragments.HomeFragment;

/**
 * Carries the HomeFragment whose map NextHotspotThread positions.
 */
public final class HomeCallback implements HomeFragment.NextHotspotThread.NextHotspotCallback {
    public final HomeFragment fragment;

    public HomeCallback(final HomeFragment fragment) {
        this.fragment = fragment;
    }
}
