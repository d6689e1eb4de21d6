package com.jalrinex.hotspotfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocationProvider;
import unnamed.SettingsStore;
import unnamed.StartupTask;

/** The start: the splash stays two seconds, starts the sync, then opens the tour once, Home after. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs the splash until its location task reports back. The task works off the main thread; the
     * two seconds are counted from its report on, as on a device where the report comes at once.
     */
    static SplashActivity launch(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // the sync task's class is loaded before the clock starts (the host loads classes slowly)
        assertEquals("com.jalrinex.task.init.done", StartupTask.initDoneIntent.getAction());
        splash.startTime = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void opensTheTourOnTheFirstStartAndHomeAfterwards() throws InterruptedException {
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("from", "wifi");
        SplashActivity splash = launch(launcher);
        assertNotNull(LocationProvider.context);
        assertNotNull(splash.startupTask);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent tour = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuidedTourActivity.class.getName(), tour.getComponent().getClassName());
        assertTrue(tour.getBooleanExtra("splash", false));
        assertEquals("wifi", tour.getStringExtra("from"));
        assertTrue(splash.isFinishing());

        SettingsStore.setTour(splash, true);
        SplashActivity second = launch(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(HomeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
