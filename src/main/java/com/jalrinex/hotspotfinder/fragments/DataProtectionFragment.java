/*
 * Settings screen for the analytics opt-in switch and a link to the privacy terms page.
 * onCreateView inflates and binds the layout, attaches the switch listener, then sets the switch
 * from the stored setting. onCheckedChanged tracks toggles, skipping the one callback that the
 * initial setChecked can cause. onPause writes the switch state to SettingsStore and sets the
 * analytics opt-out to the opposite value. A tap on the terms view opens a web page in the host's
 * container only when the connectivity check allows it.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;

import unnamed.Analytics;
import unnamed.PrivacyChecker;
import unnamed.ConnectionGate;
import unnamed.SettingsStore;

public class DataProtectionFragment extends Fragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreateView; it stays null until the view is created.
     */
    @BindView(R.id.terms_dataprotection)
    public View mTerms = null;
    public SwitchCompat analyticsSwitch = null;
    /**
     * Raised only when the stored setting is true, because setChecked fires the listener only on
     * an actual state change; with a switch that starts unchecked, setting false causes no
     * callback.
     */
    public boolean skipNextCheckChange = false;

    @Override
    public void onPause() {
        // Depends on onCreateView having run, since analyticsSwitch is assigned there; the stored
        // flag and the opt-out are always opposite, so true stores true and disables opt-out.
        final boolean analyticsAllowed = analyticsSwitch.isChecked();
        SettingsStore.setGoogleAnalytics(getActivity(), analyticsAllowed);
        Analytics.setOptOut(getActivity().getApplicationContext(), !analyticsAllowed);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.trackScreen("Einstellungen", DataProtectionFragment.class.getName());
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data_protection, container, false);
        ButterKnife.bind(this, rootView);
        analyticsSwitch = rootView.findViewById(R.id.analytics_checkable);
        // The listener is attached before setChecked, so the initial state goes through
        // onCheckedChanged; skipNextCheckChange keeps that from being tracked as a user toggle.
        analyticsSwitch.setOnCheckedChangeListener(this);

        skipNextCheckChange = SettingsStore.isGoogleAnalytics(getActivity());
        analyticsSwitch.setChecked(SettingsStore.isGoogleAnalytics(getActivity()));
        mTerms.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mTerms)) {
            // The page opens when the hotspot is both connected and logged in, or when it is not
            // connected and the device has a network. Every other case shows the offline
            // toast.
            if (!(ConnectionGate.isHotspotConnected() && ConnectionGate.isLoggedIn())
                    && (ConnectionGate.isHotspotConnected() || !PrivacyChecker.isConnected(getActivity()))) {
                Toast.makeText(getActivity(),
                        getResources().getString(
                                R.string.navigation_drawer_item_not_available_when_offline_toast), Toast.LENGTH_SHORT).show();
            } else {
                Analytics.trackScreen("Kontakt",
                        DataProtectionFragment.class.getName());
                // The page replaces the container content and is added to the back stack, so Back
                // returns to this settings screen.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, WebViewFragment.newInstance("https://www.provider.example/unternehmen/soziale-verantwortung/datenschutz-privatsphaere.html"));
                transaction.addToBackStack("terms_protection");
                transaction.commit();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The flag is consumed on the first callback, so only later changes, made by the user,
        // produce an analytics event.
        if (skipNextCheckChange) {
            skipNextCheckChange = false;
        } else {
            Analytics.trackEvent("Einstellungen",
                    checked ? "google_analytics_on" : "google_analytics_off", null);
        }
    }

}
