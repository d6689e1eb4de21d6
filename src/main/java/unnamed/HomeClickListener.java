package unnamed;

import android.view.View;

import com.jalrinex.hotspotfinder.fragments.HomeFragment;

/**
 * The search icon of Home's toolbar: opens or closes the search bar.
 */
public final class HomeClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public HomeClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        homeFragment.toggleSearch();
    }
}
