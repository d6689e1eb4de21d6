/*
 * Extends the app-compat drawer toggle so that opening the drawer stores that the user has seen
 * it, and both opening and closing rebuild the activity's options menu. Each callback runs the
 * base class first, so the toggle's own drawer handling still happens, then stops if the fragment
 * is no longer attached.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalrinex.hotspotfinder.fragments.NavigationDrawerFragment;

/**
 * The drawer's toggle: remembers that the user has opened the drawer once and redraws the options
 * menu when the drawer opens or closes.
 */
public class DrawerToggleImpl extends ActionBarDrawerToggle {

    public final NavigationDrawerFragment fragment;

    public DrawerToggleImpl(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout,
            Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // A detached fragment has no activity, so getActivity() below could be null; the base call
        // above has already run by this point.
        if (!fragment.isAdded()) {
            return;
        }
        // The fragment's flag guards the write, so the preference is written only on an open while
        // the flag is still false; apply() saves it without blocking the UI thread.
        if (!fragment.userHasLearnedDrawer) {
            fragment.userHasLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getActivity().invalidateOptionsMenu();
    }
}
