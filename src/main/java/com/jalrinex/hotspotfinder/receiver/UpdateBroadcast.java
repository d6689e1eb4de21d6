/*
 * Runs when an update broadcast arrives and compares the version code saved in the default shared
 * preferences with the one fixed in this code. When no nonzero code is saved, the local database
 * is deleted before the new code is stored. A matching code returns early, and any other mismatch
 * only overwrites the saved code.
 */
package com.jalrinex.hotspotfinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import unnamed.DatabaseHelper;

/**
 * Broadcast Receiver that gets called when the application is updated
 *
 */
public class UpdateBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("UpdateBroadcast", "[onReceive] received update Broadcast with context " + context);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        boolean hasSavedVersion;

        if (sp.contains("version")) {
            // A stored 0 counts as no saved version, so that case also deletes the database.
            hasSavedVersion = sp.getInt("version", 0) != 0;
        } else {
            hasSavedVersion = false;
        }

        int versionCode = 554;

        if (hasSavedVersion) {
            if (versionCode == sp.getInt("version", 0)) {
                return;
            }
        } else {
            Log.i("UpdateHandler", "No version code saved! update to min 5.2! delete Database and save new Version code " + versionCode + "!");
            context.deleteDatabase(DatabaseHelper.DATABASE_NAME);
        }

        // Reached on the first run and on any change of code, and it records the current code so
        // the next broadcast returns early.
        sp.edit().putInt("version", versionCode).apply();
    }
}
