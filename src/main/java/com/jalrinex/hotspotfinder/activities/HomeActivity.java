/*
 * Runs the main screen: it swaps pages into one container when the navigation drawer reports a
 * position, keeps the toolbar icons and title in step with the shown page, and reacts to
 * connection events. onCreate counts launches for a rating dialog, starts location or asks for it,
 * and wires the drawer fragment's layout, panel and toggle from here. Each onResume registers the
 * Wi-Fi receiver, which onPause unregisters, and runs a ConnectionGate task whose result arrives
 * in onSessionSuccess. The homeFragment field is shared by drawer entries, toolbar listeners and
 * session callbacks; onCreate fills it through ensureHomeFragment before any of them can run.
 */
package com.jalrinex.hotspotfinder.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.ConnectionStateFragment;
import com.jalrinex.hotspotfinder.fragments.DataProtectionFragment;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.fragments.NavigationDrawerFragment;
import com.jalrinex.hotspotfinder.fragments.WebViewFragment;
import com.jalrinex.hotspotfinder.models.Session;

import unnamed.PrivacyChecker;
import unnamed.Analytics;
import unnamed.ConnectionGate;
import unnamed.ConnectionStateClickListener;
import unnamed.DrawerSyncRunnable;
import unnamed.DrawerToggleImpl;
import unnamed.HomeClickListener;
import unnamed.HomeSessionListener;
import unnamed.LocationPermissions;
import unnamed.LocationProvider;
import unnamed.PermissionChecker;
import unnamed.RateDontShowListener;
import unnamed.RateLaterListener;
import unnamed.RateNowListener;
import unnamed.SettingsStore;
import unnamed.TaskUtils;
import unnamed.WifiStateReceiver;

/**
 * Acts as the callback target for three sources: drawer selections, WifiStateReceiver state events
 * (onStateReset, onConnected) and ConnectionGate session results (onSessionSuccess).
 */
public final class HomeActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, WifiStateReceiver.StateListener, ConnectionGate.SessionListener {
    /**
     * These are drawer positions for the footer entries and are compared directly against the
     * position passed to onNavigationDrawerItemSelected, so they must match what the drawer reports.
     */
    private static final int DRAWER_ID_DATA_PROTECTION = 63;
    private static final int DRAWER_ID_IMPRINT = 60;
    private static final int DRAWER_ID_CONTACT = 61;
    private static final int DRAWER_ID_FEEDBACK = 62;
    /**
     * Log tag for this activity's messages.
     */
    public static final String TAG = HomeActivity.class.getSimpleName();
    public static Boolean requestedMapMode = null;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public Toolbar mToolbar;
    public WifiStateReceiver wifiReceiver;
    /**
     * Set to true only by drawer entry 51 after it turns every hint off. The next selection of any
     * other entry clears it instead of turning the map and overlay hints back on, so the hints
     * stay off for exactly one more selection.
     */
    public boolean hudHidden = false;
    public HomeFragment homeFragment;

    @Override
    public void onSessionSuccess(final Session session) {
        ensureHomeFragment();
        Log.i(HomeFragment.TAG, "[setSession] " + session);
        // Kept in a static field so HomeFragment reads the session without holding a reference to
        // this activity.
        HomeFragment.currentSession = session;
        // List mode selected runs checkConnection(true) and map mode runs checkConnection(false).
        // If neither mode view is selected, or both are null, no check runs, but the overlay is
        // still updated below.
        if (homeFragment.mModeList != null && homeFragment.mModeList.isSelected()) {
            homeFragment.checkConnection(true);
        } else if (homeFragment.mModeMap != null && homeFragment.mModeMap.isSelected()) {
            homeFragment.checkConnection(false);
        }
        homeFragment.updateOverlay();

        // Sent only inside the app through LocalBroadcastManager, so only receivers registered
        // there for this action string get it.
        final Intent intent = new Intent();
        intent.setAction("de.jalrinex.SESSION_CREATED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        Log.v(TAG, "[onNavigationDrawerItemSelected] " + position);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment f;
        switch (position) {
            case 0:
                // Popping with a null name and the inclusive flag clears the whole back stack, so
                // home becomes the root again.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                ensureHomeFragment();

                final FragmentTransaction homeTransaction = fragmentManager.beginTransaction();
                // The "home" tag lets ensureHomeFragment find this instance again after the
                // activity is recreated.
                homeTransaction.replace(R.id.container, homeFragment, "home");
                homeTransaction.commit();

                // Mode 0 shows the search icon, wired to the home fragment.
                setToolbarMode(0, R.string.action_bar_title_home, new HomeClickListener(homeFragment));

                // Home only clears the hidden flag here; unlike the other entries it never turns
                // the map and overlay hints back on.
                if (hudHidden) {
                    hudHidden = false;
                }
                break;

            case 1:
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Screen names passed to Analytics are fixed strings, one per entry.
                Analytics.trackScreen("Verbindungsstatus", HomeActivity.class.getName());

                f = new ConnectionStateFragment();
                final FragmentTransaction stateTransaction = fragmentManager.beginTransaction();
                stateTransaction.replace(R.id.container, f);
                // Put on the back stack so the back key pops it and home is shown again.
                stateTransaction.addToBackStack("state");
                stateTransaction.commit();

                // Mode 1 shows the refresh icon, wired to the new state fragment instead of the
                // home fragment.
                setToolbarMode(1, R.string.action_bar_title_state, new ConnectionStateClickListener((ConnectionStateFragment) f));

                // Hint rule repeated by later entries: unless entry 51 has just hidden all hints,
                // the map and overlay hints are turned back on. Directly after 51 only the flag is
                // cleared, so hints come back on the selection after that.
                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            case 2:
                // Online test, repeated for every network-only entry: behind an operator hotspot
                // (last ConnectionGate check), its login decides. Otherwise the platform
                // connectivity state decides.
                if (ConnectionGate.isHotspotConnected() && ConnectionGate.isLoggedIn()
                        || !ConnectionGate.isHotspotConnected() && PrivacyChecker.isConnected(this)) {
                    // Opens the page in an outside app through a view intent; the back stack and
                    // toolbar stay unchanged.
                    Analytics.trackScreen("Logins_verwalten", HomeActivity.class.getName());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://hotspot.provider.example/service/#/login"));
                    startActivity(intent);
                } else {
                    // For example, when the last check found an operator hotspot without a login,
                    // the first term is false and the second is also false because a hotspot is
                    // connected, so this toast shows even when the platform reports a network.
                    Toast.makeText(this, getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT).show();
                }

                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            case 3:
                if (ConnectionGate.isHotspotConnected() && ConnectionGate.isLoggedIn()
                        || !ConnectionGate.isHotspotConnected() && PrivacyChecker.isConnected(this)) {
                    // The back stack is cleared only when online; offline the current page stays
                    // and only the toast shows.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    Analytics.trackScreen("Produktinfos", HomeActivity.class.getName());

                    // The web page shows inside the container; mode 2 hides both toolbar icons.
                    f = WebViewFragment.newInstance("https://home.provider.example/internet-telefon/wlan-hotspots/");
                    final FragmentTransaction infoTransaction = fragmentManager.beginTransaction();
                    infoTransaction.replace(R.id.container, f);
                    infoTransaction.addToBackStack("info");
                    infoTransaction.commit();

                    setToolbarMode(2, R.string.action_bar_title_infos, null);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT).show();
                }

                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            case 4:
                if (ConnectionGate.isHotspotConnected() && ConnectionGate.isLoggedIn()
                        || !ConnectionGate.isHotspotConnected() && PrivacyChecker.isConnected(this)) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    Analytics.trackScreen("FAQ", HomeActivity.class.getName());

                    f = WebViewFragment.newInstance("https://hotspot.provider.example/hotspotfinder-app/faqs.html");
                    final FragmentTransaction faqTransaction = fragmentManager.beginTransaction();
                    faqTransaction.replace(R.id.container, f);
                    faqTransaction.addToBackStack("faqs");
                    faqTransaction.commit();

                    setToolbarMode(2, R.string.action_bar_title_faqs, null);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT).show();
                }

                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            // Opens the tour as its own activity on top, with the "close" extra set, after
            // clearing the fragment back stack.
            case 50:
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                final Intent intent = new Intent(this, GuidedTourActivity.class);
                intent.putExtra("close", true);
                startActivity(intent);

                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            // Turns all seven hint settings off, then asks the home fragment to refresh its map
            // and overlay hint views. homeFragment is non-null here because onCreate calls
            // ensureHomeFragment.
            case 51:
                SettingsStore.setHudDrawerState(this, false);
                SettingsStore.setHudFilter(this, false);
                SettingsStore.setHudMapSource(this, false);
                SettingsStore.setHudNavigateDetail(this, false);
                SettingsStore.setHudNavigateOverlay(this, false);
                SettingsStore.setHudMap(this, false);
                SettingsStore.setHudOverlay(this, false);
                homeFragment.updateHudMap();
                homeFragment.updateHudOverlay();
                hudHidden = true;
                break;

            // Footer pages 60 and 61 use the same online test and web view pattern as entries 3
            // and 4.
            case DRAWER_ID_IMPRINT:
                if (ConnectionGate.isHotspotConnected() && ConnectionGate.isLoggedIn()
                        || !ConnectionGate.isHotspotConnected() && PrivacyChecker.isConnected(this)) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Analytics.trackScreen("Impressum", HomeActivity.class.getName());
                    final FragmentTransaction imprintTransaction = fragmentManager.beginTransaction();
                    f = WebViewFragment.newInstance("https://www.provider.example/impressum.html");
                    imprintTransaction.replace(R.id.container, f);
                    imprintTransaction.addToBackStack("impressum");
                    imprintTransaction.commit();
                    setToolbarMode(2, R.string.action_bar_title_impressum, null);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT).show();
                }

                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            case DRAWER_ID_CONTACT:
                if (ConnectionGate.isHotspotConnected() && ConnectionGate.isLoggedIn()
                        || !ConnectionGate.isHotspotConnected() && PrivacyChecker.isConnected(this)) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Analytics.trackScreen("Kontakt", HomeActivity.class.getName());
                    f = WebViewFragment.newInstance("https://www.provider.example/hilfe/kontakt.html");
                    final FragmentTransaction contactTransaction = fragmentManager.beginTransaction();
                    contactTransaction.replace(R.id.container, f);
                    contactTransaction.addToBackStack("contact");
                    contactTransaction.commit();
                    setToolbarMode(2, R.string.action_bar_title_contact, null);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT).show();
                }

                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            // Unlike the other footer pages, this one is shown without the online test, as a local
            // fragment with an empty argument bundle.
            case DRAWER_ID_DATA_PROTECTION:
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                final FragmentTransaction dataProtectionTransaction = fragmentManager.beginTransaction();
                dataProtectionTransaction.addToBackStack(null);
                f = new DataProtectionFragment();
                f.setArguments(new Bundle());
                dataProtectionTransaction.replace(R.id.container, f);
                dataProtectionTransaction.addToBackStack("dataProtection");
                dataProtectionTransaction.commit();
                setToolbarMode(2, R.string.action_bar_title_data_protection, null);

                if (!hudHidden) {
                    SettingsStore.setHudMap(this, true);
                    SettingsStore.setHudOverlay(this, true);
                } else {
                    hudHidden = false;
                }
                break;

            case DRAWER_ID_FEEDBACK:
                Log.i(TAG, "send mail");
                // The mail body starts with two empty lines, then the app name, the version and
                // build numbers written into the string, and the platform release from
                // Build.VERSION.RELEASE.
                final String appname = getString(R.string.app_name), os = Build.VERSION.RELEASE;
                String bodyText = "\n\n" + appname + "\nVersion: 5.4\nBuild: 554\nAndroid-Version: " + os;
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@provider.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                if (bodyText != null) {
                    email.putExtra(Intent.EXTRA_TEXT, bodyText);
                }
                // message/rfc822 limits the chooser to apps that handle e-mail messages. Without
                // one on the device the entry does nothing.
                email.setType("message/rfc822");
                // Without an app that handles the send intent, the exception is caught and nothing
                // else happens.
                try {
                    startActivity(email);
                } catch (ActivityNotFoundException e) {
                }
                break;
        }
    }

    // only create a new fragment if we havn't one (after a recreation the manager brings the old one back)
    public final void ensureHomeFragment() {
        if (homeFragment == null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        }
        // A fresh instance is only created here, not attached; drawer position 0 attaches it by
        // replacing the container content.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
    }

    @Override
    public void onBackPressed() {
        boolean drawerOpen;
        try {
            drawerOpen = mNavigationDrawerFragment.isDrawerOpen();
        } catch (Exception e) {
            drawerOpen = false;
        }
        if (drawerOpen) {
            try {
                mNavigationDrawerFragment.drawerLayout.closeDrawers();
            } catch (Exception e) {
            }
            return;
        }
        // After the normal back step the toolbar is forced into home mode and the drawer is asked
        // to select position 0, whatever page was left.
        super.onBackPressed();
        setToolbarMode(0, R.string.action_bar_title_home, new HomeClickListener(homeFragment));
        mNavigationDrawerFragment.selectItem(0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Rater dialog
        String rate_title = "Hotspotfinder " + getString(R.string.title_dialog);
        String rate_text = getString(R.string.rate_text);
        String packagename = "com.jalrinex.hotspotfinder";
        final SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once "dontshowagain" is true, launches are neither counted nor answered with a dialog.
        if (!prefs.getBoolean("dontshowagain", false)) {
            final SharedPreferences.Editor editor = prefs.edit();
            // Worked example: a stored count of 1 becomes 2 and no dialog shows; a stored 2
            // becomes 3 and the dialog shows, as on every later launch while the flag stays false.
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            if (launch_count >= 3) {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.rate_dialog_layout);
                TextView title = dialog.findViewById(R.id.title_txt);
                title.setText(rate_title);
                TextView rate_section = dialog.findViewById(R.id.message_txt);
                rate_section.setText(rate_text);
                Button dont_rate = dialog.findViewById(R.id.dont_rate);
                // Each button listener gets the same editor and the dialog, so a choice can write
                // to the rater preferences and close the dialog.
                dont_rate.setOnClickListener(new RateDontShowListener(editor, dialog));
                Button rate_now = dialog.findViewById(R.id.rate_now);
                rate_now.setOnClickListener(new RateNowListener(this, packagename, editor, dialog));
                Button rate_later = dialog.findViewById(R.id.rate_later);
                rate_later.setOnClickListener(new RateLaterListener(editor, dialog));
                dialog.show();
            }
            // Runs right after show, before any button is pressed, so the new launch count is
            // saved either way; apply writes asynchronously.
            editor.apply();
        }

        // location permission check, api 29+ asks with its own request code
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            // When the permission is already granted, location starts at once. Otherwise only the
            // request is made here. Request code 1 marks the API 29+ request and 0 the one
            // before.
            if (PermissionChecker.hasPermissions(this, LocationPermissions.PERMISSIONS))
                LocationProvider.start(this);
            else
                ActivityCompat.requestPermissions(this, LocationPermissions.PERMISSIONS, 1);
        }
        else {
            if (PermissionChecker.hasPermissions(this, LocationPermissions.PERMISSIONS))
                LocationProvider.start(this);
            else
                ActivityCompat.requestPermissions(this, LocationPermissions.PERMISSIONS, 0);
        }

        // Set up the drawer.
        mToolbar = findViewById(R.id.home_toolbar);
        // Search icon setup is repeated later in setToolbarMode each time the page changes.
        final ImageView optionsSearch = findViewById(R.id.search_toolbar_icon);
        TypedValue outValue = new TypedValue();
        // Must come before the listener below, which takes homeFragment as its target.
        ensureHomeFragment();
        // The theme's selectableItemBackground gives the icon the platform press feedback.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        optionsSearch.setBackgroundResource(outValue.resourceId);
        optionsSearch.setOnClickListener(new HomeClickListener(homeFragment));

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // Overridden further down, where the drawer setup enables the home button with the
            // menu icon.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The drawer fragment comes from the layout by id, so it exists once setContentView has
        // run; its layout, panel and toggle fields are filled here rather than in the fragment.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        final NavigationDrawerFragment drawer = mNavigationDrawerFragment;
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawer.drawerPanel = drawer.getActivity().findViewById(R.id.navigation_drawer);
        drawer.drawerLayout = drawerLayout;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        final ActionBar actionBar = ((AppCompatActivity) drawer.getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_menu_highlighted);
        // The toggle links the toolbar's home button to opening and closing the drawer and is also
        // set as the drawer listener below.
        drawer.drawerToggle = new DrawerToggleImpl(drawer, drawer.getActivity(), drawer.drawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Runs only on a fresh start where neither a saved state nor userHasLearnedDrawer is set.
        if (!drawer.hasSavedState && !drawer.userHasLearnedDrawer) {
            drawer.drawerLayout.openDrawer(drawer.drawerPanel, true);
        }
        // Posted so the toggle sync runs after the drawer layout's pending work instead of during
        // onCreate.
        drawer.drawerLayout.post(new DrawerSyncRunnable(drawer));
        drawer.drawerLayout.setDrawerListener(drawer.drawerToggle);

        // Only created here; registration happens in onResume and removal in onPause.
        this.wifiReceiver = new WifiStateReceiver(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts location at once, not only on the next launch.
        if (PermissionChecker.hasPermissions(this, permissions)) {
            LocationProvider.start(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.w(TAG, "[onDestroy]");

        HotspotFinder.homeActive = false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // this makes sure we hide the keyboard
        if (this.homeFragment != null
                && this.homeFragment.searchText != null
                && this.homeFragment.searchOpen) {
            final InputMethodManager imm = (InputMethodManager) homeFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.homeFragment.searchText.getWindowToken(), 0);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.wifiReceiver != null) {
            try {
                this.wifiReceiver.context.unregisterReceiver(this.wifiReceiver.receiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskUtils.executeTask(new ConnectionGate(this), new Context[]{this});
        if (this.wifiReceiver != null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            try {
                this.wifiReceiver.context.registerReceiver(this.wifiReceiver.receiver, filter);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // Set on every resume and cleared again in onDestroy.
        HotspotFinder.homeActive = true;

        try {
            // The flag is read and cleared before the task starts, so one pending request runs a
            // single extra gate, reported to a HomeSessionListener instead of to this activity.
            final boolean connect = HotspotFinder.pendingConnect;
            HotspotFinder.pendingConnect = false;
            if (connect) {
                TaskUtils.executeTask(new ConnectionGate(new HomeSessionListener(this)), new Context[]{this});
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 shows search, 1 shows refresh and 2 shows neither; another value leaves visibility
     * unchanged but still sets the title. Nothing happens while mToolbar is null. The listener is
     * attached only in modes 0 and 1, so null is fine for mode 2.
     */
    public final void setToolbarMode(int mode, int title, View.OnClickListener toolbarIconListener) {
        if (mToolbar != null) {
            final ImageView optionsSearch = mToolbar.findViewById(R.id.search_toolbar_icon);
            final ImageView optionsRefresh = mToolbar.findViewById(R.id.refresh_toolbar_icon);

            // focus effects
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            optionsSearch.setBackgroundResource(outValue.resourceId);
            optionsRefresh.setBackgroundResource(outValue.resourceId);

            switch (mode) {
                case 0:
                    optionsSearch.setVisibility(View.VISIBLE);
                    optionsSearch.setOnClickListener(toolbarIconListener);

                    optionsRefresh.setVisibility(View.GONE);
                    break;

                case 1:
                    optionsSearch.setVisibility(View.GONE);

                    optionsRefresh.setVisibility(View.VISIBLE);
                    optionsRefresh.setOnClickListener(toolbarIconListener);
                    break;

                case 2: // subpages without toolbar icons
                    optionsSearch.setVisibility(View.GONE);
                    optionsRefresh.setVisibility(View.GONE);
                    break;
            }

            ((TextView) mToolbar.findViewById(R.id.actionbar_title)).setText(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.home, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStateReset() {

    }

    @Override
    public void onConnected() {
        Log.w(TAG, "[onConnected]");

        ensureHomeFragment();
        TaskUtils.executeTask(new ConnectionGate(this), new Context[]{this});
    }
}
