/*
 * Connects a ConnectionStateFragment to its inflated layout and undoes that connection in unbind.
 * The constructor looks up each required view by id, stores most of them in the fragment's fields,
 * and attaches debounced click handlers to six buttons. It keeps those six buttons in its own
 * fields so unbind can detach their listeners later. The handlers read the fragment's current
 * state (connectionState, session, hosting activity) when clicked, not when bound. unbind works
 * once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HomeActivity;
import com.jalrinex.hotspotfinder.activities.LoginActivity;
import com.jalrinex.hotspotfinder.activities.TutorialActivity;
import com.jalrinex.hotspotfinder.models.ConnectionState;

import unnamed.Analytics;
import unnamed.LogoutDialog;

public class ConnectionStateFragment_ViewBinding implements Unbinder {
    public ConnectionStateFragment target;

    /**
     * Each of these six button fields exists only so unbind can clear the click listener that was
     * set on that view; they are set in the constructor and nulled in unbind.
     */
    public View loginButtonView;

    public View logoutButtonView;

    public View tutorialButtonView;

    public View startpageButtonView;

    public View mapButtonView;

    public View hotspotSearchButtonView;

    public ConnectionStateFragment_ViewBinding(final ConnectionStateFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time if the layout lacks the id, so every id used here
        // must exist in the fragment's layout.
        target.mName = Utils.findRequiredViewAsType(source, R.id.connected_with, "field 'mName'", TextView.class);
        target.mHotspotId = Utils.findRequiredViewAsType(source, R.id.hotspot_id, "field 'mHotspotId'", TextView.class);
        target.mLoginState = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLoginState'", TextView.class);
        target.mConnectionQuality = Utils.findRequiredViewAsType(source, R.id.connection_quality, "field 'mConnectionQuality'", TextView.class);
        target.mRemainingMinutes = Utils.findRequiredViewAsType(source, R.id.remaining_minutes, "field 'mRemainingMinutes'", TextView.class);
        target.mConnectionStateIcon = Utils.findRequiredViewAsType(source, R.id.connection_quality_icon, "field 'mConnectionStateIcon'", ImageView.class);
        target.mRemainingMinutesRoot = Utils.findRequiredViewAsType(source, R.id.remaining_minutes_root,
                "field 'mRemainingMinutesRoot'", ViewGroup.class);
        Utils.findRequiredViewAsType(source, R.id.remaining_minutes_text,
                "field 'mRemainingMinutesText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'onClickedLogin'");
        Utils.castView(view, R.id.button_login, "field 'mButtonLogin'", TextView.class);
        loginButtonView = view;
        // Debouncing listeners ignore rapid repeat taps, so one tap cannot start the login screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Login opens only while the fragment reports CONNECTED_WITH_KD; in any other
                // state the tap is recorded by nothing and does nothing.
                if (target.connectionState == ConnectionState.CONNECTED_WITH_KD) {
                    Analytics.trackScreen("Login-Auswahl", ConnectionStateFragment.class.getName());
                    target.startActivity(new Intent(target.getActivity(), LoginActivity.class));
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.button_logout, "field 'mButtonLogout' and method 'onClickedLogout'");
        target.mButtonLogout = view;
        logoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Log.i(ConnectionStateFragment.LOG_TAG, "Logout click!");
                LogoutDialog dialog = new LogoutDialog();
                // The dialog is given the hosting activity, the fragment's current session and the
                // fragment itself, so target.session must be set before the logout button can be
                // tapped.
                dialog.setup(target.getActivity(), target.session.getSession(), target);
                dialog.show(target.getFragmentManager(), "dialog_logout");
            }
        });
        target.mConnectedRoot = Utils.findRequiredViewAsType(source, R.id.connected_root, "field 'mConnectedRoot'", ViewGroup.class);
        target.mNotConnectedRoot = Utils.findRequiredViewAsType(source, R.id.not_connected_root,
                "field 'mNotConnectedRoot'", ViewGroup.class);
        target.mLoggedInRoot = Utils.findRequiredViewAsType(source, R.id.logged_in_root, "field 'mLoggedInRoot'", ViewGroup.class);
        target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
        view = Utils.findRequiredView(source, R.id.button_tutorial, "method 'onClickedTutorial'");
        tutorialButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startActivity(new Intent(target.getActivity(), TutorialActivity.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.button_hotspot_start, "method 'onClickedStartpage'");
        startpageButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The cast assumes the fragment is hosted by HomeActivity; any other host throws
                // ClassCastException on this tap.
                HomeActivity activity = (HomeActivity) target.getActivity();
                // The static flag is set before onBackPressed so it already holds false (start
                // page) when the back navigation runs; the map button sets true instead.
                HomeActivity.requestedMapMode = false;
                activity.onBackPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_hotspot_map, "method 'onClickedMap'");
        mapButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                HomeActivity activity = (HomeActivity) target.getActivity();
                HomeActivity.requestedMapMode = true;
                activity.onBackPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_hotspot_search, "method 'onClickedHotspotSearch'");
        hotspotSearchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens the system Wi-Fi settings screen so the user can pick a network there.
                target.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    @Override
    public void unbind() {
        ConnectionStateFragment target = this.target;
        // Clearing target before the field resets makes a repeated unbind fail fast instead of
        // touching a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields leaves it holding no references to the old layout
        // after its view is destroyed.
        target.mName = null;
        target.mHotspotId = null;
        target.mLoginState = null;
        target.mConnectionQuality = null;
        target.mRemainingMinutes = null;
        target.mConnectionStateIcon = null;
        target.mRemainingMinutesRoot = null;
        target.mButtonLogout = null;
        target.mConnectedRoot = null;
        target.mNotConnectedRoot = null;
        target.mLoggedInRoot = null;
        target.mProgress = null;

        // Removing each listener drops the anonymous handlers, which capture target, from the
        // views before the button references are released.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        logoutButtonView.setOnClickListener(null);
        logoutButtonView = null;
        tutorialButtonView.setOnClickListener(null);
        tutorialButtonView = null;
        startpageButtonView.setOnClickListener(null);
        startpageButtonView = null;
        mapButtonView.setOnClickListener(null);
        mapButtonView = null;
        hotspotSearchButtonView.setOnClickListener(null);
        hotspotSearchButtonView = null;
    }
}
