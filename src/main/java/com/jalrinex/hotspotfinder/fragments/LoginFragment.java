/*
 * Collects the user name, password, account type and remember choice for the profile that
 * LoginChoiceFragment placed in selectedLoginProfile. It sends them, together with the session
 * ConnectionGate stored, through a LoginTask that reports back to onLoginResult. onLoginResult
 * also handles input that is rejected before any request is made. Success shows a toast and
 * finishes the hosting activity, while failure only shows a toast so the user can try again.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.LoginProfile;
import com.jalrinex.hotspotfinder.models.Session;

import unnamed.ConnectionGate;
import unnamed.LoginTask;
import unnamed.TaskUtils;

/**
 * User name and password for the chosen login profile; sends the login through LoginTask.
 */
public class LoginFragment extends Fragment implements LoginTask.LoginCallback {

    /**
     * This is a plain field and not a fragment argument, so a fragment that the system recreates
     * starts with it null, and any login then fails at once.
     */
    public LoginProfile selectedLoginProfile;
    public RadioButton mLoginTypeCSC;
    public RadioButton mLoginTypeWifi;
    public EditText mUserName;
    public EditText mPassword;
    public CheckBox mRememberLogin;
    public View mButtonLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        mLoginTypeCSC = root.findViewById(R.id.login_type_csc);
        mLoginTypeWifi = root.findViewById(R.id.login_type_wifi);
        mUserName = root.findViewById(R.id.user_name);
        mPassword = root.findViewById(R.id.password);
        mRememberLogin = root.findViewById(R.id.remember_login);
        mButtonLogin = root.findViewById(R.id.button_send_login);
        if (selectedLoginProfile != null) {
            ((TextView) root.findViewById(R.id.login_profile_name)).setText(selectedLoginProfile.getDisplayName());
        }
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return root;
    }

    /**
     * "csc" for a community account, "wifi" for a Wi-Fi account.
     */
    public String getLoginType() {
        // Any state other than the Wi-Fi button being checked, including a missing button, gives
        // "csc".
        return mLoginTypeWifi != null && mLoginTypeWifi.isChecked() ? "wifi" : "csc";
    }

    public final void login() {
        Session session = ConnectionGate.activeSession;
        String userName = mUserName.getText().toString();
        String password = mPassword.getText().toString();
        // A missing session or profile, or an empty field, fails locally without a request,
        // through the same result path that a rejected login takes.
        if (session == null || selectedLoginProfile == null || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            onLoginResult(false);
            return;
        }
        // The profile id is the map key that LoginChoiceFragment stored on the profile; the access
        // type comes from the profile itself.
        LoginTask task = new LoginTask(session.getSession(), userName, password, getLoginType(),
                selectedLoginProfile.getInternalId(), selectedLoginProfile.getAccessType(),
                mRememberLogin.isChecked(), this);
        TaskUtils.executeTask(task, new Context[]{getActivity()});
    }

    public void onLoginResult(boolean success) {
        // The result can arrive after the fragment has left its activity; in that case nothing is
        // shown and nothing is finished.
        if (getActivity() == null) {
            return;
        }
        if (success) {
            Toast.makeText(getActivity(), R.string.login_success, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
