/*
 * Hosts the login screens in one container, starting with a LoginChoiceFragment on the first
 * creation. The toolbar up button and the back key both go through onBackPressed, so leaving from
 * a LoginFragment is tracked in either case.
 */
package com.jalrinex.hotspotfinder.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.LoginChoiceFragment;
import com.jalrinex.hotspotfinder.fragments.LoginFragment;

import unnamed.Analytics;

public class LoginActivity extends AppCompatActivity {
    public Toolbar mToolbar;

    @Override
    public void onBackPressed() {
        // A cancellation is logged only when the visible fragment is a LoginFragment, tagged with
        // its login type, before going back.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment) {
            // The login type from the fragment is sent as the event's label.
            Analytics.trackEvent("Login","login_cancelled", ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getLoginType());
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_container);

        mToolbar = findViewById(R.id.container_toolbar);
        // The title is set only when the layout has the toolbar.
        if(mToolbar!=null)
            ((TextView)mToolbar.findViewById(R.id.actionbar_title)).setText(R.string.fragment_tutorial_title);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Skipped after recreation because the fragment manager brings back the fragments that
        // were shown.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container, new LoginChoiceFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as the back key, including the cancel tracking.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
