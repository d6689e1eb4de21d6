/*
 * Shows the tutorial fragment inside a shared container layout, with a toolbar titled from
 * resources and Up acting as Back.
 */
package com.jalrinex.hotspotfinder.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrinex.hotspotfinder.R;

import unnamed.TutorialFragment;

public class TutorialActivity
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
    // Guards the title lookup in case the layout has no toolbar with this id.
    if (this.toolbar != null) {
      ((TextView) this.toolbar.findViewById(R.id.actionbar_title)).setText(R.string.fragment_tutorial_title);
    }
    setSupportActionBar(this.toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }

    // A null bundle means a first start; after recreation the restored fragment is reused instead
    // of stacking a second one.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.fragment_container, new TutorialFragment())
          .commit();
    }
  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }


  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // The home item calls onBackPressed and still returns the superclass result.
    if (item.getItemId() == android.R.id.home) {
      this.onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

}
