/*
 * Builds the first login page from a session's login profiles. The list is drawn on creation from
 * the session ConnectionGate last stored, and drawn again whenever the fresh check started in
 * onResume succeeds, so a missing or old session is replaced by the current one. Each shown
 * profile becomes a row. Tapping a row swaps a LoginFragment carrying that profile into the same
 * container and adds a back-stack entry, so Back returns to this list.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.LoginProfile;
import com.jalrinex.hotspotfinder.models.Session;

import java.util.Locale;
import java.util.Map;

import unnamed.ConnectionGate;
import unnamed.TaskUtils;

/**
 * First login page: offers the session's login profiles; a tap opens LoginFragment for it.
 */
public class LoginChoiceFragment extends Fragment implements ConnectionGate.SessionListener {

    public ViewGroup mProfiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_choice, container, false);
        mProfiles = root.findViewById(R.id.login_profiles);
        // This can be null before any check has succeeded; showProfiles then returns at once and
        // the list stays empty until onSessionSuccess delivers a session.
        showProfiles(ConnectionGate.activeSession);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume so the rows match the hotspot the device is on now; only
        // success calls back here, because a failure gets the listener's empty default.
        TaskUtils.executeTask(new ConnectionGate(this), new Context[]{getActivity()});
    }

    @Override
    public void onSessionSuccess(Session session) {
        showProfiles(session);
    }

    public final void showProfiles(Session session) {
        // getContext() is null once the fragment is detached, which can happen when a check
        // finishes late; a session without profiles leaves the earlier rows in place.
        if (mProfiles == null || getContext() == null || session == null || session.getLoginProfiles() == null) {
            return;
        }
        // Earlier rows are cleared first so that a second call replaces them instead of adding
        // duplicates.
        mProfiles.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Map.Entry<String, LoginProfile> entry : session.getLoginProfiles().entrySet()) {
            final LoginProfile profile = entry.getValue();
            // Only an explicit false hides a profile; a missing display flag counts as shown.
            if (profile.getDisplay() != null && !profile.getDisplay()) {
                continue;
            }
            // The map key is stored on the profile because LoginFragment later sends it to
            // LoginTask as the profile id.
            profile.setInternalId(entry.getKey());
            View item = inflater.inflate(R.layout.item_login_profile, mProfiles, false);
            ((TextView) item.findViewById(R.id.profile_name)).setText(profile.getDisplayName());
            ((TextView) item.findViewById(R.id.profile_description)).setText(description(profile));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginFragment fragment = new LoginFragment();
                    fragment.selectedLoginProfile = profile;
                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
            mProfiles.addView(item);
        }
    }

    /**
     * The description in the device's language when the profile has one, else the plain one.
     */
    public static String description(LoginProfile profile) {
        // Example: on a device set to German the language is "de"; a missing map, a missing key or
        // a null value falls back to the plain description.
        Map<String, String> i18n = profile.getDescriptionI18N();
        String language = Locale.getDefault().getLanguage();
        if (i18n != null && i18n.get(language) != null) {
            return i18n.get(language);
        }
        return profile.getDescription();
    }
}
