/*
 * Shows the details of one hotspot. The point comes as JSON in the "key_point" extra, is saved
 * through SettingsStore and is handed to HotspotDetailsFragment through a static field before that
 * fragment is added. When the extra is missing, empty or unparsable, the last saved point is
 * loaded instead, so opening without an extra shows the previous hotspot again.
 */
package com.jalrinex.hotspotfinder.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HotspotDetailsFragment;
import com.jalrinex.hotspotfinder.models.PointSingle;

import unnamed.SettingsStore;

public class HotspotDetailsActivity extends AppCompatActivity {

    public static final String TAG = HotspotDetailsActivity.class.getSimpleName();
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity after the normal back step, so the back key never leaves this screen
        // on a popped, empty container.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_container);

        toolbar = findViewById(R.id.container_toolbar);
        if(toolbar!=null)
            ((TextView)toolbar.findViewById(R.id.actionbar_title)).setText(R.string.fragment_hotspot_details_title);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        PointSingle point = null;

        try {
            String pointJson = getIntent().getStringExtra("key_point");
            // A null or empty extra skips parsing and leads to the stored point below.
            if (pointJson != null && pointJson.length() != 0) {
                point = new Gson().fromJson(pointJson, PointSingle.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (point != null) {
            Log.v(TAG, "new point to store " + point);
            SettingsStore.saveDetailPoint(this, point);
        } else {
            Log.v(TAG, "old point to load");
            point = SettingsStore.getDetailPoint(this);
        }

        // Set even on recreation, so a fragment restored by the manager sees the point; it can be
        // null when nothing was ever saved.
        HotspotDetailsFragment.selectedHotspot = point;
        //only if hotspotpoint is not null
        if (savedInstanceState == null && point != null) {
            Log.v(TAG, "savedInstanceState == null && point != null");
            HotspotDetailsFragment f = new HotspotDetailsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.fragment_container, f);
            transaction.commit();
        }
    }


    @Override
    public void onDestroy() {

        Log.w(TAG, "[onDestroy]");

        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.w(TAG, "[onDetachedFromWindow]");

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
