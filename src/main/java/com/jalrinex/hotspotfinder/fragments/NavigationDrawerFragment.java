/*
 * Builds the side navigation as an expandable list and reports chosen screens to the host activity
 * through NavigationDrawerCallbacks. onAttach casts the activity to that callback, onCreate
 * restores the last position and immediately selects item 0, and onCreateView builds seven
 * top-level entries plus two child lists keyed by title and hands them to NavigationDrawerAdapter.
 * Group and child clicks both go through selectItem, which filters some positions, remembers the
 * selection and closes the drawer when one is attached. A connection HUD inside the drawer is
 * shown on resume until a touch hides it and records that through SettingsStore.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.adapter.NavigationDrawerAdapter;
import com.jalrinex.hotspotfinder.models.DrawerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SettingsStore;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; selectItem only notifies while it is non-null.
     */
    public NavigationDrawerCallbacks callbacks;
    public ActionBarDrawerToggle drawerToggle;

    @BindView(R.id.hud_connection_state)
    public View mHudConnectionState;
    @BindView(R.id.hud_connection_state_img)
    public View mHudConnectionStateImg;

    public ExpandableListView drawerList;
    /**
     * This class never assigns drawerLayout or drawerPanel; while drawerLayout is null, selectItem
     * skips closing the drawer and isDrawerOpen returns false.
     */
    public DrawerLayout drawerLayout;
    public View drawerPanel;

    public boolean userHasLearnedDrawer;
    public boolean hasSavedState;

    /**
     * Last position kept by selectItem. The value -1 means none, so on a fresh start the
     * selectItem(0) in onCreate always gets through, stores 0 and notifies. Positions 2 and 62 are
     * reported but never stored here.
     */
    public int selectedPosition = -1;

    /**
     * List order fixes the group positions: home is 0, the login entry is 2, and the two
     * MAIN_DEACTIVATED headers are 5 and 6.
     */
    public List<DrawerItem> drawerItems;
    /**
     * Keyed by the parent's title string, so a second group with the same title would replace the
     * first group's child list.
     */
    public HashMap<String, List<DrawerItem>> childItemsByTitle;

    public List<DrawerItem> introSubItems;
    public List<DrawerItem> aboutSubItems;

    public View rootView;

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerItems = new ArrayList<>();
        childItemsByTitle = new HashMap<>();
        introSubItems = new ArrayList<>();
        aboutSubItems = new ArrayList<>();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userHasLearnedDrawer = sp.getBoolean("navigation_drawer_learned", false);
        // This key is the one onSaveInstanceState writes. A restored position of 0 makes the selectItem(0) below
        // return early without notifying callbacks.
        if (savedInstanceState != null) {
            selectedPosition =
                    savedInstanceState.getInt("selected_navigation_drawer_position");
            hasSavedState = true;
        }

        // Runs before onCreateView, so drawerList is still null and only the stored position and
        // the callback are used; onAttach has already set callbacks.
        selectItem(0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = rootView.findViewById(R.id.drawer_list);
        rootView.setFitsSystemWindows(true);
        TextView versionText = rootView.findViewById(R.id.version);

        // If the package lookup fails, the exception is only printed and the text keeps what the
        // layout gave it.
        try {
            versionText.setText(
                    "Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawerList.setGroupIndicator(null);
        drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // MAIN items are selected and the click is consumed, so the group never expands.
                // Other groups return false, and the list's default expand and collapse shows
                // their children.
                DrawerItem drawerItem = drawerItems.get(groupPosition);
                if (drawerItem.type() == DrawerItem.Type.MAIN) {
                    selectItem(groupPosition);
                    return true;
                }
                return false;
            }
        });

        drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {

                // Child screens are addressed by the group and child digits joined together
                String pos = String.valueOf(groupPosition) + String.valueOf(childPosition);
                // For example, group 6, child 2 gives "62" and so position 62; group 5, child 1
                // gives 51. Positions stay unique only while each group has fewer than ten
                // children.
                int selectedScreen = Integer.parseInt(pos);
                selectItem(selectedScreen);
                return true;
            }
        });


        drawerItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_home, DrawerItem.Type.MAIN,
                        R.drawable.menu_home));

        drawerItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_state, DrawerItem.Type.MAIN,
                        R.drawable.menu_status));

        drawerItems.add(
                new DrawerItem(getActivity(), R.string.action_bar_title_login, DrawerItem.Type.MAIN,
                        R.drawable.menu_status));

        drawerItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_hotspot_infos,
                        DrawerItem.Type.MAIN, R.drawable.menu_info));

        drawerItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_faqs, DrawerItem.Type.MAIN,
                        R.drawable.menu_faq));


        // Header-only group at position 5. Clicking it expands the list instead of selecting, and
        // selectItem also ignores 5 and 6.
        DrawerItem introItem = new DrawerItem(getActivity(), R.string.navigation_drawer_intro, DrawerItem.Type.MAIN_DEACTIVATED);
        drawerItems.add(introItem);

        introSubItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_tour, DrawerItem.Type.SUB));

        introSubItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_info_huds,
                        DrawerItem.Type.SUB));

        DrawerItem aboutItem = new DrawerItem(getActivity(), R.string.navigation_drawer_about_us, DrawerItem.Type.MAIN_DEACTIVATED);
        drawerItems.add(aboutItem);


        aboutSubItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_impressum, DrawerItem.Type.SUB));


        aboutSubItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_contact,
                        DrawerItem.Type.SUB));

        aboutSubItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_feedback, DrawerItem.Type.SUB));

        aboutSubItems.add(
                new DrawerItem(getActivity(), R.string.navigation_drawer_data_protection,
                        DrawerItem.Type.SUB));




        // Each header's resolved title is the key under which the adapter receives that group's
        // children.
        childItemsByTitle.put(aboutItem.title(), aboutSubItems);
        childItemsByTitle.put(introItem.title(), introSubItems);

        drawerList.setAdapter(new NavigationDrawerAdapter(getActivity(), drawerItems, childItemsByTitle));


        // Looked up here rather than bound; updateConnectionHud in onResume, which runs after
        // this, relies on both being set.
        mHudConnectionState = rootView.findViewById(R.id.hud_connection_state);
        mHudConnectionStateImg = rootView.findViewById(R.id.hud_connection_state_img);

        return rootView;
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // After detach, selections are still stored but no longer reported.
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateConnectionHud();
    }

    /**
     * Shows the HUD and arms both touch handlers only while SettingsStore.isHudDrawerOpen returns
     * false; otherwise the views keep their current visibility.
     */
    public final void updateConnectionHud() {
        if (!SettingsStore.isHudDrawerOpen(getActivity())) {
            mHudConnectionState.setVisibility(View.VISIBLE);
            mHudConnectionStateImg.setVisibility(View.VISIBLE);

            mHudConnectionStateImg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    hideConnectionHud(NavigationDrawerFragment.this);
                    // Consumes the touch. The handler below returns false, so the same event can
                    // still reach other listeners.
                    return true;
                }
            });

            mHudConnectionState.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideConnectionHud(NavigationDrawerFragment.this);
                    return false;
                }
            });
        }
    }


    /**
     * Worked cases: 5 and 6 are dropped with no effect. Choosing the stored position again only
     * closes the drawer, except 51, which is reported each time. 2 and 62 are checked and reported
     * but leave selectedPosition unchanged, so they are never treated as a repeat and are not what
     * gets saved.
     */
    public void selectItem(int position) {

        if (position == 6 || position == 5) return;

        if (position == selectedPosition && position != 51) {
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerPanel, true);
            }
            return;
        }

        if (position != 62 && position != 2) {
            selectedPosition = position;
        }
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerPanel, true);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle must be assigned before this and onOptionsItemSelected run, because neither
        // checks it for null.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the required interface, so a host
            // that lacks it fails at attach time.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate reads this back under the same key.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            showGlobalContextActionBar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) ||
                super.onOptionsItemSelected(item);
    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    public boolean isDrawerOpen() {
        // False whenever no drawer layout is attached, so onCreateOptionsMenu then adds nothing.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerPanel);
    }

    /**
     * Used by both HUD touch listeners. It hides both views and passes true to
     * SettingsStore.setHudDrawerState, while updateConnectionHud shows the views only when
     * isHudDrawerOpen is false.
     */
    public static void hideConnectionHud(NavigationDrawerFragment fragment) {
        fragment.mHudConnectionState.setVisibility(View.GONE);
        fragment.mHudConnectionStateImg.setVisibility(View.GONE);

        SettingsStore.setHudDrawerState(fragment.getActivity(), true);
    }


}
