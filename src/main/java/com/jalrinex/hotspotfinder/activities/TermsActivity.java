/*
 * Hosts the terms fragment in a container layout with a toolbar whose Up button behaves like Back.
 */
package com.jalrinex.hotspotfinder.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.TermsHtmlFragment;

public class TermsActivity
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
    // The title is set only when the layout has the toolbar view, and the cast expects
    // actionbar_title to be a TextView.
    if (this.toolbar != null) {
      ((TextView) this.toolbar.findViewById(R.id.actionbar_title)).setText(R.string.fragment_tutorial_title);
    }
    setSupportActionBar(this.toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }

    // On recreation the fragment manager restores the fragment already added, so adding it only on
    // a fresh start keeps a single copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.fragment_container, new TermsHtmlFragment())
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
    // Up is routed through onBackPressed, so both buttons close the screen.
    if (item.getItemId() == android.R.id.home) {
      this.onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

}
