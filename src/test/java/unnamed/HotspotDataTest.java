/*
 * Runs the data layer against a local OperatorServer: StartupTask syncs the map, HotspotApiClient
 * stores points, attributes and revision in the local database, and the tests read them back
 * through the same client and MapMetaDataSource. setUp registers a LocalBroadcastManager receiver
 * for the init-done and data-loaded actions, collecting intents in broadcasts; startApp clears
 * that list, runs the task and idles the main looper so the receiver has run before the last
 * intent is checked. Switching the server's current revision between runs steers the sync to a
 * full download, an incremental update or nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrinex.hotspotfinder.HomeScreen;
import com.jalrinex.hotspotfinder.models.Attributes;
import com.jalrinex.hotspotfinder.models.MapMeta;
import com.jalrinex.hotspotfinder.models.PointSingle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import standin.OperatorServer;

@RunWith(RobolectricTestRunner.class)
public class HotspotDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver on the main thread, so it holds the intents only after the main
     * looper has been idled.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private OperatorServer server;

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer().startForApp();
        HomeScreen.setConnected(true);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter(StartupTask.initDoneIntent.getAction());
        filter.addAction(HotspotApiClient.dataLoadedIntent.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the startup sync as the splash starts it; returns its result as the callback got it. */
    private Boolean startApp() throws Exception {
        broadcasts.clear();
        StartupTask task = new StartupTask(new StartupTask.InitDoneCallback(context));
        task.execute(context);
        // get waits at most 30 seconds for the task's result; idling the looper afterwards
        // delivers the queued local broadcasts.
        Boolean result = task.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent done = broadcasts.get(broadcasts.size() - 1);
        assertEquals(StartupTask.initDoneIntent.getAction(), done.getAction());
        // The last broadcast must be init-done and its extra must equal the result with null read
        // as false; because the default is true, a missing extra passes only when the result was
        // true.
        assertEquals(result != null && result, done.getBooleanExtra("extra.sync.done", true));
        return result;
    }

    /** The requests of the sync; a session check left running by an earlier test class may reach the server too. */
    private List<String> syncRequests() {
        List<String> requests = new ArrayList<>();
        for (String request : server.requests()) {
            if (!request.contains("/session")) {
                requests.add(request);
            }
        }
        return requests;
    }

    /** The text of the sync's notification as the device shows it. */
    private String notificationText() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 1 through Robolectric's shadows.
        return shadowOf(shadowOf(nm).getNotification(1)).getContentText().toString();
    }

    private TreeMap<String, PointSingle> pointsById() {
        // A TreeMap keeps ids in string order, so the key set prints sorted and can be compared as
        // text.
        TreeMap<String, PointSingle> points = new TreeMap<>();
        for (PointSingle point : HotspotApiClient.loadAllPoints(context)) {
            points.put(point.id(), point);
        }
        return points;
    }

    private String localRevision() {
        MapMetaDataSource mds = new MapMetaDataSource(context).open();
        MapMeta meta = mds.loadMeta();
        mds.close();
        // An unfinished meta counts as no stored revision, so null is returned rather than a
        // half-written revision.
        return meta.finished() ? meta.revision() : null;
    }

    @Test
    public void firstStartDownloadsAndStoresTheMap() throws Exception {
        server.setCurrentRevision("r2");

        // A first sync returns null, not true or false, so startApp expects the init-done extra to
        // be false.
        assertNull(startApp());

        TreeMap<String, PointSingle> points = pointsById();
        assertEquals("[101, 102, 104, 105, 106, " + HotspotApiClient.md5Hex("HS-7781") + "]", points.keySet().toString());
        assertEquals("Hauptbahnhof Halle Nord", points.get("102").name());
        assertEquals("[indoor, flat, noguest]", points.get("102").getAttributeOrder().toString());
        assertEquals(52.5251, points.get("102").latitude, 0);
        assertEquals("r2", localRevision());
        Attributes attributes = HotspotApiClient.loadAttributes(context);
        assertEquals("attr_freeminutes", attributes.freeMinutes.image);
        assertEquals("<b>Outdoor</b> – im Freien, auch bei Regen überdacht.", attributes.outdoor.text.deDE);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/static/logos/", SettingsStore.getLogoBase(context));
        assertTrue(SettingsStore.isDataLoaded(context));
        // The first broadcast after the clear is data-loaded, sent before the init-done that
        // startApp found last.
        assertEquals("remote_data_loaded", broadcasts.get(0).getAction());
        assertEquals("Hotspots sind aktuell", notificationText());
    }

    @Test
    public void unchangedRevisionDownloadsNothing() throws Exception {
        startApp();
        // Counted after the first sync, so the sublist holds only the second run's requests.
        int before = syncRequests().size();

        assertFalse(startApp());

        // An unchanged revision makes only the meta request, and the sync returns false.
        assertEquals("[GET /api/v4/map/meta?]", syncRequests().subList(before, syncRequests().size()).toString());
    }

    @Test
    public void newRevisionAppliesTheIncrementalUpdate() throws Exception {
        server.setCurrentRevision("r1");
        startApp();
        server.setCurrentRevision("r2");

        assertTrue(startApp());

        assertTrue(syncRequests().contains("GET /api/v4/map/incremental/r1"));
        // No full data request follows the incremental one.
        assertFalse(syncRequests().lastIndexOf("GET /api/v4/map/data?") > syncRequests().indexOf("GET /api/v4/map/incremental/r1"));
        TreeMap<String, PointSingle> points = pointsById();
        String hashed = HotspotApiClient.md5Hex("HS-7781");
        assertEquals("[101, 102, 104, 105, 106, " + hashed + "]", points.keySet().toString());
        assertEquals("Hauptbahnhof Halle Nord", points.get("102").name());
        assertEquals("Lesecafé im Hof", points.get(hashed).name());
        assertEquals("r2", localRevision());
        // only "outdoor" changed: the other twelve stay
        Attributes attributes = HotspotApiClient.loadAttributes(context);
        assertEquals("<b>Outdoor</b> – im Freien, auch bei Regen überdacht.", attributes.outdoor.text.deDE);
        assertEquals("attr_communityad", attributes.communityAd.image);
    }

    @Test
    public void forceReloadRunsTheFullDownload() throws Exception {
        server.setCurrentRevision("r2");
        startApp();
        server.setCurrentRevision(null);

        assertTrue(startApp());

        List<String> requests = syncRequests();
        // With the current revision cleared, the sync's last request is the full data download,
        // leaving five points and revision r3.
        assertEquals("GET /api/v4/map/data?", requests.get(requests.size() - 1));
        assertEquals("[101, 102, 104, 105, 106]", pointsById().keySet().toString());
        assertEquals("r3", localRevision());
    }

    @Test
    public void failedFullDownloadKeepsTheStoredMap() throws Exception {
        startApp();
        broadcasts.clear();
        // Stopping the server makes refreshRemoteMapData fail; the points, revision and attributes
        // from the first sync stay and no broadcast is sent.
        server.stop();

        HotspotApiClient.refreshRemoteMapData(context);

        assertEquals(5, HotspotApiClient.loadAllPoints(context).size());
        assertEquals("r3", localRevision());
        assertEquals("attr_communityad", HotspotApiClient.loadAttributes(context).communityAd.image);
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void offlineQueriesReadTheLocalPoints() throws Exception {
        startApp();
        HomeScreen.setConnected(false);

        assertEquals(5, HotspotApiClient.loadAllPoints(context).size());
        List<PointSingle> byType = HotspotApiClient.loadPointsByType(context, true, true);
        // With both flags true four points come back, a type-1 point first; with the first flag
        // false that point is left out.
        assertEquals("[1, 0, 0, 0]", types(byType));
        assertEquals("[0, 0, 0]", types(HotspotApiClient.loadPointsByType(context, false, true)));
        assertEquals("[Spreeufer]", names(HotspotApiClient.searchPointsPerType(context, "Holzmarkt", false, true)));
        // The same search with the flags swapped finds nothing.
        assertEquals("[]", names(HotspotApiClient.searchPointsPerType(context, "Holzmarkt", true, false)));
        assertEquals("[Café am Markt, Hauptbahnhof Halle Nord, Spreeufer]",
                names(HotspotApiClient.searchOfflinePoints(context, "Berlin")));
        assertEquals("[Homespot Ehrenfeld]", names(HotspotApiClient.searchOfflinePoints(context, "Venloer")));

        HomeScreen.setConnected(true);
        // With the connection back on, fetchPoint asks the server; id 103, which is not among the
        // stored ids either, gives null rather than an exception.
        assertEquals("Biergarten am See", HotspotApiClient.fetchPoint(context, "105").name());
        assertNull(HotspotApiClient.fetchPoint(context, "103"));
    }

    private static String types(List<PointSingle> points) {
        List<Integer> types = new ArrayList<>();
        for (PointSingle point : points) {
            types.add(point.type);
        }
        return types.toString();
    }

    private static String names(List<PointSingle> points) {
        List<String> names = new ArrayList<>();
        for (PointSingle point : points) {
            names.add(point.name());
        }
        // Sorting makes the result independent of the order in which the query returns rows.
        java.util.Collections.sort(names);
        return names.toString();
    }

    @Test
    public void settingsSurviveARestart() {
        SettingsStore.setTour(context, true);
        SettingsStore.setGoogleAnalytics(context, false);
        SettingsStore.setImgBase(context, "http://example.org/img/");

        // a new process reads the same encrypted file
        String stored = context.getSharedPreferences(".tmp", Context.MODE_PRIVATE).getAll().toString();
        // The raw preferences file must show neither a key nor a value in plain text, yet the
        // store reads them back; the unset HUD map flag reads as false.
        assertFalse(stored.contains("tour") || stored.contains("example.org"));
        assertTrue(SettingsStore.isTour(context));
        assertFalse(SettingsStore.isGoogleAnalytics(context));
        assertFalse(SettingsStore.isHudMapOn(context));
        assertEquals("http://example.org/img/", SettingsStore.getImgBase(context));
    }

    @Test
    public void withoutConnectionTheAppStartsWithTheStoredData() throws Exception {
        startApp();
        int before = syncRequests().size();
        HomeScreen.setConnected(false);

        // Without a connection the sync returns null and makes no request, and fetchMapMeta throws
        // NotConnectedException rather than trying the network.
        assertNull(startApp());

        assertEquals(before, syncRequests().size());
        assertEquals(5, HotspotApiClient.loadAllPoints(context).size());
        try {
            HotspotApiClient.fetchMapMeta(context);
            fail();
        } catch (NotConnectedException expected) {
        }
    }

    @Test
    public void httpErrorStatusIsAnHttpStatusException() throws Exception {
        // Terms version 3 exists on the server; version 99 gives a 404 carried in the exception's
        // status field.
        assertTrue(HotspotApiClient.fetchTermsHtml(context, 3).contains("Nutzungsbedingungen"));
        try {
            HotspotApiClient.fetchTermsHtml(context, 99);
            fail();
        } catch (HttpStatusException e) {
            assertEquals(404, e.status);
        }
    }

    /** A text update during the sync shows in the notification at once. */
    @Test
    public void syncNotificationShowsTheUpdatedText() {
        HotspotSyncNotifier.showSyncNotification(context, "Hotspot Synchronisation", "Hotspots werden geladen");

        // updateNotificationText takes no context, so it changes the notification the earlier show
        // call posted.
        HotspotSyncNotifier.updateNotificationText("Hotspots werden aktualisiert");

        assertEquals("Hotspots werden aktualisiert", notificationText());
    }

    /** A full reload whose attributes lack one keeps the stored attributes, not the part written before the gap. */
    @Test
    public void reloadWithoutOneAttributeKeepsTheStoredAttributes() throws Exception {
        startApp();
        // communityAd is removed from every revision's attributes on the server, so the reload's
        // attribute set is incomplete.
        for (JsonElement revision : server.data().getAsJsonArray("revisions")) {
            JsonObject attributes = revision.getAsJsonObject().getAsJsonObject("attributes");
            if (attributes != null) {
                attributes.remove("communityAd");
            }
        }
        server.setCurrentRevision("r2"); // the stored r3 is unknown: the server asks for a full reload

        startApp();

        Attributes attributes = HotspotApiClient.loadAttributes(context);
        assertEquals("attr_freeminutes", attributes.freeMinutes.image);
        assertEquals("attr_communityad", attributes.communityAd.image);
    }

    /** The meta store, opened while another connection holds the database's lock, reads it once the lock is gone. */
    @Test
    public void metaOpenedWhileTheDatabaseIsLockedReadsItOnceFree() throws Exception {
        startApp();
        SQLiteDatabase other = SQLiteDatabase.openDatabase(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        Thread reader = Thread.currentThread();
        CountDownLatch locked = new CountDownLatch(1);
        // The holder takes the lock through a second connection; the main thread waits on the
        // latch so the lock is held before localRevision opens the meta store.
        Thread holder = new Thread(() -> {
            other.beginTransaction(); // exclusive: no other connection reads until it ends
            locked.countDown();
            // held until the reader has met the lock and pauses
            while (Arrays.stream(reader.getStackTrace()).noneMatch(f -> f.getMethodName().equals("sleep"))) {
                LockSupport.parkNanos(10_000_000L);
            }
            other.endTransaction();
        });
        holder.start();
        locked.await();

        // localRevision blocks until endTransaction frees the lock, then reads r3; if the reader
        // never paused in a method named sleep, the holder would never release and the test would
        // hang.
        assertEquals("r3", localRevision());

        // Joining and closing after the read releases the second connection before the next test.
        holder.join();
        other.close();
    }
}
