package unnamed;

import com.jalrinex.hotspotfinder.fragments.NavigationDrawerFragment;

/**
 * Brings the drawer toggle's icon in line with the drawer's state.
 */
public final class DrawerSyncRunnable implements Runnable {

    public final NavigationDrawerFragment fragment;

    public DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
