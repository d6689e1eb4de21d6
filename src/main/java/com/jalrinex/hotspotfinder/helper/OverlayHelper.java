/*
 * Drives a session info overlay. The constructor binds the overlay's views, hide and show toggle
 * it, and updateInfo fills it from a Session: hotspot names, the remaining-minutes display, the
 * extend-time button and the logout button. updateInfo hands the minutes display to updateLimits,
 * which prefers an expiry time on the session over the login profile's limitation type. Every
 * method works through the bound fields, so they must be bound by the constructor before any other
 * call. overlayShown is shared state that show reads to choose between the full overlay and the
 * small expand icon.
 */
package com.jalrinex.hotspotfinder.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.LoginProfile;
import com.jalrinex.hotspotfinder.models.Session;

import unnamed.AppServices;

public final class OverlayHelper {

    private static final String TAG = "OverlayHelper";

    @BindView(R.id.overlay)
    public View overlay;

    @BindView(R.id.icon_expand_overlay)
    public ImageView expand;

    @BindView(R.id.hotspot_name)
    public TextView ssid;

    @BindView(R.id.name)
    public TextView bssid;

    @BindView(R.id.description_minutes)
    public TextView limit;

    @BindView(R.id.minutes)
    public TextView limitleft;

    @BindView(R.id.logout_button)
    public TextView logoutButton;

    @BindView(R.id.extend_time)
    public TextView button_extend_limit;

    /**
     * Starts true, so the first show opens the full overlay; when false, show reveals only the
     * expand icon.
     */
    public boolean overlayShown = true;


    /**
     * Binding fills every annotated field through the generated binding class, and a missing view
     * makes it fail here rather than later.
     */
    public OverlayHelper(View container) {
        ButterKnife.bind(this, container);
        Log.v(TAG, "Overlay helper");
    }

    public final void hide() {
        Log.v(TAG, "[hide]");
        overlay.setVisibility(View.GONE);
        expand.setVisibility(View.GONE);
    }

    /**
     * Makes only one of the two views visible and never hides the other, so calling hide first
     * keeps the overlay and the icon from showing together.
     */
    public final void show() {
        Log.v(TAG, "[show]");
        if (overlayShown) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            expand.setVisibility(View.VISIBLE);
        }
    }

    public final void updateInfo(Session session) {
        if (session == null) {
            Log.w(TAG, "[updateInfo] session null");
            return;
        }
        Log.v(TAG, "[updateInfo] " + session);

        if (!TextUtils.isEmpty(session.getExtHotspotName())) {
            ssid.setText(session.getExtHotspotName());
        } else {
            ssid.setText("");
        }
        bssid.setText(TextUtils.isEmpty(session.getHotspotName()) ? "" : session.getHotspotName());

        LoginProfile loginProfile = session.loginProfile();
        // Without a login profile the label stays but the minute count is hidden. The early return
        // leaves the extend and logout buttons in their previous state.
        if (loginProfile == null) {
            Log.w(TAG, "[updateInfo] loginProfile null");
            limit.setVisibility(View.VISIBLE);
            limit.setText("Verbleibende Freiminuten:");
            limitleft.setVisibility(View.INVISIBLE);
            limitleft.setText(R.string.no_limit);
            return;
        }

        // Errors while filling the limit display are only printed, so the logout button below is
        // still updated.
        try {
            updateLimits(session, loginProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            boolean logoutDisabled = session.isLogoutDisabled();
            if (logoutButton != null) {
                logoutButton.setEnabled(!logoutDisabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An expiry time on the session wins over the profile's limitation. Otherwise the limitation
     * string picks the case, and null, volume, false or any unknown value all show the label
     * without a count.
     */
    public final void updateLimits(Session session, LoginProfile loginProfile) {
        if (session.expires() != null) {
            Log.w(TAG,
                  "Most likely a paid ticket where we do have differnent expires and limit values!");
            limit.setVisibility(View.VISIBLE);
            limit.setText("Verbleibende Minuten:");
            limitleft.setVisibility(View.VISIBLE);
            limitleft.setText(String.format(
                    "%smin", AppServices.instance.minutesUntil(session.expires())
            ));

            // Example: an expiry 3 minutes away shows 3min and makes the extend button visible,
            // while one 10 minutes away hides the button.
            if (AppServices.instance.minutesUntil(session.expires()) <= 5) {
                button_extend_limit.setVisibility(View.VISIBLE);
            } else {
                button_extend_limit.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // The null branch here, together with the volume, false and default cases, never touches
        // the extend button, so it keeps whatever an earlier update set.
        String limitation = loginProfile.getLimitation();
        if (limitation == null) {
            limit.setVisibility(View.VISIBLE);
            limit.setText("Verbleibende Freiminuten:");
            limitleft.setVisibility(View.INVISIBLE);
            return;
        }

        switch (limitation) {
            case "volume":
                limit.setVisibility(View.VISIBLE);
                limit.setText("Verbleibende Freiminuten:");
                limitleft.setVisibility(View.INVISIBLE);
                break;

            case "time":
                // Example: 4 minutes left shows 4min and makes the extend button visible; 6
                // minutes left hides it.
                long leftMinutes = loginProfile.getMinutesLeft();
                limit.setVisibility(View.VISIBLE);
                limit.setText("Verbleibende Freiminuten:");
                limitleft.setVisibility(View.VISIBLE);
                limitleft.setText(String.format("%s%s", leftMinutes, "min"));
                if (leftMinutes <= 5) {
                    button_extend_limit.setVisibility(View.VISIBLE);
                } else {
                    button_extend_limit.setVisibility(View.INVISIBLE);
                }
                break;

            case "false":
            default:
                limit.setVisibility(View.VISIBLE);
                limit.setText("Verbleibende Freiminuten:");
                limitleft.setVisibility(View.INVISIBLE);
        }
    }
}
