/*
 * Sends ACTION_MY_PACKAGE_REPLACED twice through the application, idling the main looper after
 * each so the receiver runs: the first deletes an existing database file, the second leaves a
 * newly created one, so the receiver keeps track between broadcasts of whether the clearing has
 * already happened.
 */
package com.jalrinex.hotspotfinder.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateBroadcastTest {

    @Test
    public void appUpdateClearsTheOldDatabaseOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating and closing the file first makes its absence afterwards show a deletion.
        app.openOrCreateDatabase("hotspotfinder.db", Context.MODE_PRIVATE, null).close();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(getMainLooper()).idle();
        assertFalse(app.getDatabasePath("hotspotfinder.db").exists());

        app.openOrCreateDatabase("hotspotfinder.db", Context.MODE_PRIVATE, null).close();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(getMainLooper()).idle();
        assertTrue("a later update keeps the database", app.getDatabasePath("hotspotfinder.db").exists());
    }
}
