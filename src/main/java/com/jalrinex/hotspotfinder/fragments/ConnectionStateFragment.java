/*
 * Shows the device's current Wi-Fi and hotspot login state in a fragment with four alternative
 * panels, a connection icon, signal quality text and remaining login time. While the fragment is
 * resumed, two timers run and three broadcast receivers are registered; onPause cancels and
 * unregisters exactly what onResume creates, so the two must stay paired. updateUi is the central
 * step: it derives a ConnectionState, switches panel visibility and then calls
 * updateConnectionIcon. It is reached from the session callbacks, the local session-created
 * broadcast, network state transitions and the resume or logout path, which starts an asynchronous
 * ConnectionGate check. The Session received in onSessionSuccess is shared state read by every
 * later redraw.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.ConnectionState;
import com.jalrinex.hotspotfinder.models.LoginProfile;
import com.jalrinex.hotspotfinder.models.Session;
import com.jalrinex.hotspotfinder.receiver.ConnectionStateBroadcast;
import com.jalrinex.hotspotfinder.receiver.SessionBroadcast;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.LogoutDialog;
import unnamed.AppServices;
import unnamed.ConnectionGate;
import unnamed.ProfileTimeCalculator;
import unnamed.PrivacyChecker;
import unnamed.UiRefreshTask;
import unnamed.SignalPollTask;
import unnamed.TaskUtils;

/**
 * Acts both as the logout dialog's listener and as the ConnectionGate session listener, so logout
 * completion and session results all lead back into this fragment's redraw methods.
 */
public class ConnectionStateFragment extends Fragment
        implements LogoutDialog.LogoutListener,
        ConnectionGate.SessionListener {

    /*
     * constants
     */
    public static final String LOG_TAG
            = ConnectionStateFragment.class.getSimpleName();
    /*
     * views
     */
    @BindView(R.id.connected_root)
    public ViewGroup mConnectedRoot;
    /*
     * member variables
     */
    public ConnectionState connectionState;
    /**
     * The ButterKnife-bound views below stay null until onCreateView has run, which is why
     * updateUi checks viewsBound before touching them.
     */
    @BindView(R.id.logged_in_root)
    public ViewGroup mLoggedInRoot;
    @BindView(R.id.not_connected_root)
    public ViewGroup mNotConnectedRoot;
    @BindView(R.id.hotspot_id)
    public TextView mHotspotId;
    @BindView(R.id.connected_with)
    public TextView mName;
    @BindView(R.id.login)
    public TextView mLoginState;
    @BindView(R.id.remaining_minutes_root)
    public ViewGroup mRemainingMinutesRoot;
    @BindView(R.id.button_logout)
    public View mButtonLogout;
    @BindView(R.id.connection_quality)
    public TextView mConnectionQuality;
    @BindView(R.id.progress)
    public View mProgress;
    @BindView(R.id.remaining_minutes)
    public TextView mRemainingMinutes;

    @BindView(R.id.connection_quality_icon)
    public ImageView mConnectionStateIcon;

    /**
     * The poll and UI timers are created in onResume and startUiTimer and cancelled in onPause, so
     * onPause relies on onResume having run first.
     */
    public Timer pollTimer;
    public TimerTask pollTask;
    public Timer uiTimer;
    public TimerTask uiTask;
    /**
     * Set only after ButterKnife has bound the views; updateUi returns before its view switch
     * while this is false.
     */
    public boolean viewsBound = false;
    /**
     * Holds a level from 0 to 4 computed by the RSSI receiver, and is reset to 0 when
     * updateSsidText finds no SSID.
     */
    public int signalLevel = 0;
    public Session session;
    /**
     * Created in onCreate, registered on the application Context in onResume for RSSI changes and
     * unregistered in onPause.
     */
    public BroadcastReceiver wifiReceiver;
    public SessionBroadcast sessionReceiver;

    /**
     * Registered through LocalBroadcastManager, so it only sees network-state intents sent through
     * that local manager.
     */
    public ConnectionStateBroadcast connectionStateReceiver;
    /**
     * Selects which of the four icon frames updateConnectionIcon draws; startUiTimer resets it to
     * 0 each time a new UI timer starts.
     */
    public int iconLevel = 0;
    /**
     * Guards startUiTimer so that only one UI timer runs; onPause and onDetach clear it so the
     * next start creates a fresh timer.
     */
    public boolean uiRunning = false;

    /**
     * The public no-argument constructor lets the framework re-create the fragment after state
     * restoration.
     */
    public ConnectionStateFragment() {
        super();
    }

    /**
     * Hands the fragment and its Context to TaskUtils.executeTask with a new ConnectionGate; the
     * session result comes back later through onSessionSuccess or onSessionFailure.
     */
    public static void startWifiCheck(ConnectionStateFragment fragment) {
        TaskUtils.executeTask(new ConnectionGate(fragment), new Context[]{fragment.getContext()});
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag here lets a later startUiTimer build a new timer instead of returning
        // early.
        uiRunning = false;
    }

    @Override
    public void onPause() {
        // Both timers are cancelled before unregistering, so scheduled tasks stop being queued
        // while the fragment is paused; purge drops the cancelled tasks from each timer's queue.
        uiTimer.cancel();
        uiTimer.purge();
        uiTask.cancel();

        pollTimer.cancel();
        pollTimer.purge();
        pollTask.cancel();
        uiRunning = false;

        super.onPause();

        // Each unregister matches a register call in onResume; the RSSI receiver uses the plain
        // Context while the other two use LocalBroadcastManager, and they must be unregistered the
        // same way.
        getContext().unregisterReceiver(wifiReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(sessionReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(connectionStateReceiver);

        AppServices.instance.stopSessionChecks();
    }

    @Override
    public void onResume() {
        Log.v(LOG_TAG, "[onResume]");
        super.onResume();
        pollTimer = new Timer();
        pollTask = new SignalPollTask(this);
        // The signal poll task runs for the first time after 10 seconds and then every 10 seconds
        // (10 * 1000 ms) until onPause cancels it.
        pollTimer.scheduleAtFixedRate(pollTask, 10 * 1000, 10 * 1000);
        startUiTimer();

        // The spinner replaces the icon until updateConnectionIcon hides it again, which happens
        // on the next redraw once the asynchronous check has produced a state.
        showProgress();
        startWifiCheck(this);

        getContext().registerReceiver(wifiReceiver, new IntentFilter(
                WifiManager.RSSI_CHANGED_ACTION));
        // Listens for the same action that onSessionSuccess broadcasts, so a new session also
        // triggers updateUi through sessionReceiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(sessionReceiver, new IntentFilter("de.jalrinex.SESSION_CREATED"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(connectionStateReceiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        AppServices.instance.startSessionChecks(getContext(), this);
        updateSsidText();
    }

    public final void startUiTimer() {
        // Returns early while a timer is active, so a second call from updateUi or a receiver
        // neither resets iconLevel nor restarts the timer.
        if (uiRunning) {
            Log.v(LOG_TAG, "ui already running");
            return;
        }

        // Cancels any leftover timer and task; on the first call both are null, and the resulting
        // exception is swallowed on purpose.
        try {
            uiTimer.cancel();
            uiTask.cancel();
        } catch (Exception e) {
        }

        uiRunning = true;
        iconLevel = 0;
        uiTimer = new Timer();
        uiTask = new UiRefreshTask(this);
        // The UI refresh task fires every 500 ms, with its first run 500 ms after start.
        uiTimer.scheduleAtFixedRate(uiTask, 500, 500);
    }

    public final void updateConnectionIcon() {
        // Returns when the fragment is detached, because the theme and resources below need a
        // Context.
        if (getContext() == null) {
            return;
        }

        // The spinner is hidden and the icon shown before the null check, so a missing state still
        // removes the progress view but keeps whatever drawable the icon already had.
        mProgress.setVisibility(View.GONE);
        mConnectionStateIcon.setVisibility(View.VISIBLE);

        if (connectionState == null) {
            return;
        }

        Drawable drawable = null;

        // The colour is chosen by state: green when logged in, yellow when on the hotspot without
        // login, and red both with no connection and on a non-hotspot network.
        switch (connectionState) {
            case LOGGED_IN:
                // iconLevel 2, 3 and 4 pick frames 2 to 4; any other value, including 0 and 1,
                // falls to frame 1.
                switch (iconLevel) {
                    case 2:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_green_2, getContext().getTheme());
                        break;
                    case 3:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_green_3, getContext().getTheme());
                        break;
                    case 4:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_green_4, getContext().getTheme());
                        break;
                    default:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_green_1, getContext().getTheme());
                }
                mConnectionStateIcon.setImageDrawable(drawable);
                break;
            case NOT_CONNECTED:
                switch (iconLevel) {
                    case 2:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_2, getContext().getTheme());
                        break;
                    case 3:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_3, getContext().getTheme());
                        break;
                    case 4:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_4, getContext().getTheme());
                        break;
                    default:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_1, getContext().getTheme());
                }
                mConnectionStateIcon.setImageDrawable(drawable);
                break;
            case CONNECTED_WITH_KD:
                switch (iconLevel) {
                    case 2:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_yellow_2, getContext().getTheme());
                        break;
                    case 3:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_yellow_3, getContext().getTheme());
                        break;
                    case 4:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_yellow_4, getContext().getTheme());
                        break;
                    default:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_yellow_1, getContext().getTheme());
                }
                mConnectionStateIcon.setImageDrawable(drawable);
                break;
            case CONNECTED_WITH_WIFI:
                switch (iconLevel) {
                    case 2:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_2, getContext().getTheme());
                        break;
                    case 3:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_3, getContext().getTheme());
                        break;
                    case 4:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_4, getContext().getTheme());
                        break;
                    default:
                        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.wifi_red_1, getContext().getTheme());
                }
                mConnectionStateIcon.setImageDrawable(drawable);
                break;
            default:
                break;
        }
    }

    public final void updateUi() {
        Log.v(LOG_TAG, "[updateUI]");
        // The previous state is kept so that a change can be detected after the new state has been
        // derived.
        ConnectionState prevState = connectionState;

        // Checks run in order: not connected gives NOT_CONNECTED; connected on the hotspot gives
        // CONNECTED_WITH_KD when not logged in and LOGGED_IN when logged in; connected but not on
        // the hotspot gives CONNECTED_WITH_WIFI. For example, connected, on the hotspot and not
        // logged in yields CONNECTED_WITH_KD.
        if (!PrivacyChecker.isConnected(getContext())) {
            connectionState = ConnectionState.NOT_CONNECTED;
            Log.i(LOG_TAG, "setConnectionState " + connectionState);
        } else if (PrivacyChecker.isConnected(getContext()) &&
                ConnectionGate.isHotspotConnected() &&
                !ConnectionGate.isLoggedIn()) {
            connectionState = ConnectionState.CONNECTED_WITH_KD;
            Log.i(LOG_TAG, "setConnectionState " + connectionState);
        } else if (PrivacyChecker.isConnected(getContext()) &&
                ConnectionGate.isHotspotConnected() &&
                ConnectionGate.isLoggedIn()) {
            connectionState = ConnectionState.LOGGED_IN;
            Log.i(LOG_TAG, "setConnectionState " + connectionState);
        } else if (PrivacyChecker.isConnected(getContext()) &&
                !ConnectionGate.isHotspotConnected()) {
            connectionState = ConnectionState.CONNECTED_WITH_WIFI;
            Log.i(LOG_TAG, "setConnectionState " + connectionState);
        }

        // A null session makes isLogoutDisabled throw inside this try, and the button then keeps
        // its previous enabled state.
        try {
            if (mButtonLogout != null) {
                mButtonLogout.setEnabled(!session.isLogoutDisabled());
            }
        } catch (Exception e) {
        }
        // On a state change a new UI timer is requested, but startUiTimer only acts if no timer is
        // running.
        if (prevState != connectionState) {
            startUiTimer();
        }

        if (!viewsBound) {
            return;
        }

        // a missing state is shown like "not connected"
        switch (connectionState != null ? connectionState : ConnectionState.NOT_CONNECTED) {

            // On the hotspot but not logged in: the connected panel is shown and periodic session
            // checks are stopped.
            case CONNECTED_WITH_KD:
                mName.setTextColor(getResources().getColor(R.color.black));
                if (session != null) {
                    mHotspotId.setText(session.getHotspotName());
                }
                mLoginState.setText(getContext().getResources().getString(
                        R.string.connection_details_fragment_not_logged_in));
                mLoginState.setTextColor(getResources().getColor(R.color.black));
                mConnectionQuality.setTextColor(getResources().getColor(
                        R.color.black));
                updateConnectionIcon();
                mConnectedRoot.setVisibility(View.VISIBLE);
                mLoggedInRoot.setVisibility(View.GONE);
                mNotConnectedRoot.setVisibility(View.GONE);
                mRemainingMinutesRoot.setVisibility(View.GONE);
                AppServices.instance.stopSessionChecks();
                break;
            case LOGGED_IN:
                mName.setTextColor(getResources().getColor(R.color.black));
                mLoginState.setTextColor(getResources().getColor(R.color.black));
                mConnectionQuality.setTextColor(getResources().getColor(R.color.black));
                // The hotspot name comes only from the session; without one the text view keeps
                // its previous content.
                if (session != null) {
                    mHotspotId.setText(session.getHotspotName());
                }
                mLoginState.setText(getContext().getResources().getString(
                        R.string.connection_details_fragment_logged_in));

                String remaining = null;
                if (session != null) {
                    // The remaining time comes from session.expires when present; otherwise it
                    // comes from the current login profile's limitation.
                    if (session.expires() != null) {
                        remaining = String.valueOf(AppServices.instance.minutesUntil(session.expires())) + "min";
                    } else {
                        LoginProfile profile = session.getLoginProfiles()
                                .get(session.getCurrentLoginProfile());
                        // A null limitation or one equal to "false" (ignoring case) means no limit
                        // and shows the no_limit string; only "time" computes minutes, and any
                        // other limitation leaves remaining null.
                        if (profile != null && profile.getLimitation() != null
                                && !profile.getLimitation().equalsIgnoreCase("false")) {
                            if (profile.getLimitation() != null && profile.getLimitation().equalsIgnoreCase("time")) {
                                Long timeLeft = ProfileTimeCalculator.calculate(profile);
                                // A zero or negative value shows "0"; otherwise it is divided by
                                // 60 and one is added, so 150 gives 2 + 1 = 3 and 60 gives 2.
                                remaining = timeLeft <= 0L
                                        ? "0"
                                        : String.valueOf(timeLeft / 60L + 1L);
                            }
                        } else {
                            remaining = getContext().getString(R.string.no_limit);
                        }
                    }
                }

                // When remaining is null, the remaining-minutes panel keeps whatever visibility it
                // had before, because this branch never hides it.
                if (remaining != null) {
                    mRemainingMinutesRoot.setVisibility(View.VISIBLE);
                    // Text equal to that literal is replaced by the unlimited string resource; any
                    // other value is shown as it is.
                    if (remaining.equals("Kein Zeitlimit")) {
                        remaining = getString(R.string.unlimited);
                        mRemainingMinutes.setText(remaining);
                    } else {
                        mRemainingMinutes.setText(remaining);
                    }
                }

                updateConnectionIcon();

                // Unlike the other connected states, this branch leaves the periodic session
                // checks running.
                mLoggedInRoot.setVisibility(View.VISIBLE);
                mConnectedRoot.setVisibility(View.GONE);
                mNotConnectedRoot.setVisibility(View.GONE);
                break;

            // On a network that is not the hotspot, the not-connected panel is reused with red
            // text, and session checks are stopped.
            case CONNECTED_WITH_WIFI:
                mName.setTextColor(getResources().getColor(R.color.red));
                mLoginState.setText(getContext().getResources().getString(
                        R.string.connection_details_fragment_not_logged_in));
                mLoginState.setTextColor(getResources().getColor(R.color.red));
                mConnectionQuality.setTextColor(getResources().getColor(
                        R.color.red));
                updateConnectionIcon();
                mConnectedRoot.setVisibility(View.GONE);
                mLoggedInRoot.setVisibility(View.GONE);
                mNotConnectedRoot.setVisibility(View.VISIBLE);
                mRemainingMinutesRoot.setVisibility(View.GONE);
                AppServices.instance.stopSessionChecks();
                break;

            // Handles NOT_CONNECTED and the null state; the Context check avoids resource lookups
            // after detach, in which case nothing is redrawn.
            default:

                if (getContext() != null) {
                    mName.setText(getContext().getResources().getString(
                            R.string.connection_details_fragment_no_hotspot_found));
                    mLoginState.setText(getContext().getResources().getString(
                            R.string.connection_details_fragment_not_logged_in));
                    mConnectionQuality.setText(getContext().getResources().getString(
                            R.string.connection_details_fragment_no_connection));
                    mHotspotId.setText("");
                    mName.setTextColor(getResources().getColor(R.color.red));
                    mLoginState.setTextColor(getResources().getColor(R.color.red));
                    mConnectionQuality.setTextColor(getResources().getColor(
                            R.color.red));
                    updateConnectionIcon();
                    mNotConnectedRoot.setVisibility(View.VISIBLE);
                    mConnectedRoot.setVisibility(View.GONE);
                    mLoggedInRoot.setVisibility(View.GONE);
                    mRemainingMinutesRoot.setVisibility(View.GONE);
                }
                break;

        }
    }

    public final void updateSsidText() {
        try {
            final WifiManager wifiManager = (WifiManager) getContext()
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
            // Android reports "<unknown ssid>" when no SSID is available; the no-hotspot texts are
            // then shown and signalLevel is cleared.
            if (wifiManager.getConnectionInfo().getSSID().equals("<unknown ssid>")) {
                mName.setText(getResources().getString(
                        R.string.connection_details_fragment_no_hotspot_found));
                mConnectionQuality.setText("keine Verbindung");
                mHotspotId.setText("");
                signalLevel = 0;
            } else {
                // With a session, its external hotspot name is preferred; otherwise the raw SSID
                // from the connection info is shown.
                if (session != null) {
                    mName.setText(session.getExtHotspotName());
                } else {
                    mName.setText(wifiManager.getConnectionInfo().getSSID());
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.i(LOG_TAG, e.getMessage());
            } else {
                Log.i(LOG_TAG, "exception has no message");
            }
        }
    }

    public final void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mConnectionStateIcon.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection_state,
                container, false);
        ButterKnife.bind(this, view);
        // Set after bind succeeds, which lets updateUi start changing panel visibility on its next
        // run.
        viewsBound = true;
        return view;
    }

    @Override
    public void onSessionSuccess(Session session) {
        // The session is stored before redrawing so that updateSsidText and updateUi can read its
        // hotspot names and expiry.
        this.session = session;
        updateSsidText();
        updateUi();

        // The local broadcast reaches sessionReceiver while the fragment is resumed, which runs
        // updateUi a second time.
        final Intent intent = new Intent();
        intent.setAction("de.jalrinex.SESSION_CREATED");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        wifiReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // On each RSSI change the SSID text is refreshed first, and signal quality is then
                // recomputed only while Wi-Fi is enabled.
                final WifiManager wifiManager = (WifiManager) getContext()
                        .getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                updateSsidText();
                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    // Only the scan result whose BSSID matches the current connection is used; if
                    // none matches, signalLevel and the quality text keep their previous values.
                    for (ScanResult result : wifiManager.getScanResults()) {
                        if (result.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                            int numberOfLevels = 5;
                            // With 5 levels calculateSignalLevel returns 0 to 4, so the percentage
                            // is 0, 25, 50, 75 or 100. For example, level 3 gives 300 / 4 = 75,
                            // which maps back to signalLevel 3.
                            int signal = WifiManager.calculateSignalLevel(
                                    wifiManager.getConnectionInfo().getRssi(), numberOfLevels);
                            int signalStrength = (signal * 100) / (numberOfLevels - 1);

                            if (signalStrength >= 100) {
                                signalLevel = 4;
                            } else if (signalStrength >= 75) {
                                signalLevel = 3;
                            } else if (signalStrength >= 50) {
                                signalLevel = 2;
                            } else if (signalStrength >= 25) {
                                signalLevel = 1;
                            } else {
                                signalLevel = 0;
                            }

                            // The quality text is set only when signalQuality returns a non-null
                            // value for this percentage.
                            if (AppServices.PrivacyChecker.signalQuality(signalStrength) != null) {
                                mConnectionQuality.setText(AppServices.PrivacyChecker.signalQuality(signalStrength));
                            }
                        }
                    }
                }
            }

        };

        sessionReceiver = new SessionBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.v("SessionBroadcast", "[onReceive]");
                // Reached after onSessionSuccess broadcasts the session-created action, so the
                // panels reflect the newly stored session.
                updateUi();
            }
        };

        connectionStateReceiver = new ConnectionStateBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.v("ConnectionStateBc", "[onReceive]");
                super.onReceive(context, intent);
                NetworkInfo networkInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Intents without a NetworkInfo extra are ignored and do not update the stored
                // last state.
                if (networkInfo == null) {
                    return;
                }
                // The last detailed state is kept in a static field; while it is null, as on the
                // first event, the new state is only recorded.
                if (ConnectionStateBroadcast.detailedState != null
                        && networkInfo.getDetailedState() != ConnectionStateBroadcast.detailedState) {
                    // A move from DISCONNECTED or DISCONNECTING to CONNECTING or CONNECTED counts
                    // as a new connection; the redraw and timer start then pick up the new state.
                    if ((networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING || networkInfo
                            .getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
                            && (ConnectionStateBroadcast.detailedState == NetworkInfo.DetailedState.DISCONNECTED || ConnectionStateBroadcast.detailedState == NetworkInfo.DetailedState.DISCONNECTING)) {
                        Log.i(LOG_TAG, "connected");
                        updateUi();
                        startUiTimer();
                    } else if ((ConnectionStateBroadcast.detailedState == NetworkInfo.DetailedState.CONNECTING || ConnectionStateBroadcast.detailedState == NetworkInfo.DetailedState.CONNECTED)
                            && (networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED || networkInfo
                            .getDetailedState() == NetworkInfo.DetailedState.DISCONNECTING)) {
                        Log.i(LOG_TAG, "disconnected");
                        Toast.makeText(
                                context,
                                context.getResources()
                                        .getString(
                                                R.string.wifi_connection_disabled_toast),
                                Toast.LENGTH_SHORT).show();
                        updateUi();
                        startUiTimer();
                    }

                }
                // Recorded after the comparison so that the next intent is compared with this one;
                // any other transition only updates this value.
                ConnectionStateBroadcast.detailedState = networkInfo.getDetailedState();
            }
        };
    }

    @Override
    public void onLogoutComplete() {
        // Repeats the resume path: the spinner is shown and a fresh asynchronous check is started
        // so that the state after logout is derived again.
        showProgress();
        startWifiCheck(this);
    }

    @Override
    public void onSessionFailure() {
        // Redraws from the current connectivity flags while keeping the previously stored session,
        // if any.
        updateUi();
    }
}
