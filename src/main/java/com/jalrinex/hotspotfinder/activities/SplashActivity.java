/*
 * Shows a splash layout for at least two seconds while a location lookup runs, then opens the next
 * screen. onResume resets the timer and the handler and starts an AsyncLocationTask. That task's
 * callback starts at most one StartupTask and calls delayFinish, which either posts the finisher
 * for the time still left or calls finishSplash at once. finishSplash picks the home or guided
 * tour screen from SettingsStore, forwards the launch extras and closes the splash. The finished
 * flag, set in onDestroy and cleared in onResume, stops a late finisher from launching a screen.
 */
package com.jalrinex.hotspotfinder.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;

import unnamed.AsyncLocationTask;
import unnamed.LocationProvider;
import unnamed.SettingsStore;
import unnamed.StartupTask;

public final class SplashActivity
    extends AppCompatActivity {

  public static final String TAG = SplashActivity.class.getSimpleName();
  // Minimum display time of the splash screen in milliseconds
  private static final long DELAY_TIME = 2000;
  /**
   * Start of the current display period in nanoseconds; onResume resets it, so the two-second
   * minimum counts from each resume.
   */
  public Long startTime = System.nanoTime();
  public StartupTask startupTask = null;
  public Handler handler = null;
  public Runnable finisher = new Runnable() {

    @Override
    public void run() {
      Log.v(TAG, "[finisher]");
      finishSplash();
    }
  };
  public boolean finished = false;



  /**
   * Lifecycle
   */

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    overridePendingTransition(android.R.anim.fade_in, 0);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);
    LocationProvider.initialize(this);
  }


  @Override
  public void onDestroy() {
    finished = true;
    super.onDestroy();
  }


  @Override
  public void onResume() {
    Log.v(TAG, "[onResume]");
    super.onResume();
    this.finished = false;
    this.startTime = System.nanoTime();
    this.handler = new Handler();
    AsyncLocationTask locationTask = new AsyncLocationTask(new AsyncLocationTask.TaskCallback() {

      @Override
      public void onLocationTaskDone(final Location location) {
        // The hotspot sync runs on while the next screen shows; its end is sent as a local
        // broadcast.
        if (startupTask == null && !StartupTask.running) {
          startupTask = new StartupTask(new StartupTask.InitDoneCallback(SplashActivity.this));
          startupTask.execute(getApplicationContext());
        }
        delayFinish(SplashActivity.this);
      }
    });
    locationTask.execute(SplashActivity.this);
  }


  @Override
  public void onStart() {
    Log.v(TAG, "[onStart]");
    super.onStart();
  }


  @Override
  public void onStop() {
    super.onStop();
  }



  /**
   * Timer management
   */

  public static void delayFinish(final SplashActivity activity) {
    Log.v(TAG, "[delayFinish]");
    // Removes an already queued finisher, so repeated calls leave at most one pending. This needs
    // the handler, which onResume creates.
    activity.handler.removeCallbacks(activity.finisher);
    // elapsed time in milliseconds
    final long elapsed = (System.nanoTime() - activity.startTime) / 1000000L;
    // Example: if the location arrives after 500 ms, 1500 ms remain and the finisher is posted for
    // that long; after 2300 ms the splash finishes at once.
    if (elapsed < DELAY_TIME) {
      final long remaining = DELAY_TIME - elapsed;
      Log.i(TAG, "Remaining time: " + remaining);
      activity.handler.postDelayed(activity.finisher, remaining);
    } else {
      activity.finishSplash();
    }
  }


  /**
   * Starts the home screen or the guided tour and closes the splash screen.
   */
  public final void finishSplash() {
    Log.v(TAG, "[finishSplash]");
    // Skips a second launch once onDestroy has run or finish() is already under way.
    if (this.finished || this.isFinishing()) {
      return;
    }
    Intent startIntent;
    // When isTour returns true the home screen opens; otherwise the guided tour opens with the
    // splash extra set to true.
    if (SettingsStore.isTour(SplashActivity.this)) {
      startIntent = new Intent(this, HomeActivity.class);
    } else {
      startIntent = new Intent(this, GuidedTourActivity.class);
      startIntent.putExtra("splash", true);
    }
    addExtras(startIntent);
    startActivity(startIntent);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    finish();
  }


  public final void addExtras(final Intent intent) {
    if (getIntent().getExtras() != null) {
      intent.putExtras(getIntent().getExtras());
    }
  }

}
