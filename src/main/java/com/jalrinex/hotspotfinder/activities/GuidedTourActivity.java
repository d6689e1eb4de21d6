package com.jalrinex.hotspotfinder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.GuidedTourFragment;

import unnamed.SettingsStore;

/**
 * Shows the guided tour. Started by the splash on the first start (extra "splash": nothing is
 * behind it, so Back goes on to the home screen) or from the drawer (extra "close": Back and up
 * return to the home screen behind it).
 */
public class GuidedTourActivity
    extends AppCompatActivity {

  public Toolbar toolbar;



  /**
   * Lifecycle
   */

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_with_container);

    this.toolbar = this.findViewById(R.id.container_toolbar);
    if (this.toolbar != null) {
      ((TextView) this.toolbar.findViewById(R.id.actionbar_title)).setText(R.string.navigation_drawer_tour);
    }
    setSupportActionBar(this.toolbar);

    if (getSupportActionBar() != null && getIntent().getBooleanExtra("close", false)) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }

    // Once shown, the next start goes to the home screen.
    SettingsStore.setTour(this, true);

    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.fragment_container, new GuidedTourFragment())
          .commit();
    }
  }


  @Override
  public void onBackPressed() {
    if (getIntent().getBooleanExtra("splash", false)) {
      startActivity(new Intent(this, HomeActivity.class));
    }
    finish();
  }


  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      this.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
