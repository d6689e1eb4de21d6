/*
 * Tests HotspotDetailsActivity, which receives a hotspot serialized as JSON under "key_point",
 * against one OperatorServer shared by the class. setUp stores the server's attributes in the
 * local table, with a link put into the outdoor German text, and points the image and logo bases
 * at the server. point(type) builds the same hotspot with only the type changed, and tests compare
 * types 0, 1 and 4. The tests check which rows and parts show, which page the web row opens,
 * whether navigation works and what is shown when the extra is missing or malformed. Results are
 * read from views, the map, toasts and started intents through nextPage.
 */
package com.jalrinex.hotspotfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HotspotDetailsFragment;
import com.jalrinex.hotspotfinder.models.Attributes;
import com.jalrinex.hotspotfinder.models.PointSingle;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.OperatorServer;
import unnamed.AppConstants;
import unnamed.AttributesDataSource;
import unnamed.HotspotTestDevice;
import unnamed.LocationPermissions;
import unnamed.SettingsStore;
import unnamed.UrlSpanClickListener;

@RunWith(RobolectricTestRunner.class)
public class HotspotDetailsActivityTest {

    private static OperatorServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests of the class; setUp reads the actual port through getPort.
        server = new OperatorServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The local tables and image bases as a sync leaves them; one attribute text carries a link. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Forgets any session left by an earlier test.
        HotspotTestDevice.forgetSession();
        // the platform creates the image loader's provider at start; Robolectric only when it is asked for
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalrinex.hotspotfinder.com.squareup.picasso");
        // The server's current attributes are parsed and stored locally, as a sync would leave
        // them. The outdoor text is replaced so that linkInAnAttributeTextOpensItsUrl finds
        // exactly one link span over "Outdoor".
        Attributes attributes = new Gson().fromJson(server.currentState().attributes, Attributes.class);
        attributes.outdoor.text.deDE = "Mehr unter [url=\"https://example.org/outdoor/\"]Outdoor[/url]";
        // open() returns the source, which is closed once the attributes are stored.
        AttributesDataSource source = new AttributesDataSource(app).open();
        source.storeAttributes(attributes);
        source.close();
        // The base paths from the server data are joined onto loopback and the real port, so icon
        // and logo downloads reach this server and appear in requests().
        String root = "http://127.0.0.1:" + server.getPort();
        SettingsStore.setImgBase(app, root + server.data().get("imageBase").getAsString());
        SettingsStore.setLogoBase(app, root + server.data().get("logoBase").getAsString());
    }

    /** A hotspot of the given type as the server sends it. */
    private static PointSingle point(int type) {
        // The type is spliced into otherwise fixed JSON. attributeOrder names the three attributes
        // shown as rows.
        return new Gson().fromJson("{\"id\":\"201\",\"hotspot_id\":\"HS-2001\",\"hotspot_name\":\"Café am Markt\","
                + "\"street\":\"Marktplatz 3\",\"postcode\":\"10178\",\"city\":\"Berlin\",\"lat\":52.5194,\"lng\":13.4067,"
                + "\"type\":" + type + ",\"ssid\":\"Hotspot\",\"appUrl\":\"https://example.org/hotspot/HS-2001\","
                + "\"logo\":\"logo_operator\",\"attributeOrder\":[\"outdoor\",\"f30min\",\"freeRelogin\"]}", PointSingle.class);
    }

    /** Opens the screen as the list does, and lets the map get ready. */
    private HotspotDetailsActivity open(PointSingle point) {
        // With a null point no extra is added, which makes the screen fall back to the last stored
        // hotspot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotspotDetailsActivity.class);
        if (point != null) {
            intent.putExtra("key_point", new Gson().toJson(point));
        }
        HotspotDetailsActivity activity = Robolectric.buildActivity(HotspotDetailsActivity.class, intent).setup().get();
        // Idling after setup lets the map's ready callback run, so the fragment's googleMap is set
        // when tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HotspotDetailsFragment fragment(HotspotDetailsActivity activity) {
        return (HotspotDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(HotspotDetailsActivity activity, int id) {
        // Idling after the click runs any posted work before the caller asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(HotspotDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URL the next started page shows, or the action of another started intent. */
    private String nextPage() {
        // Fails at once if nothing was started. Any other intent is rendered as "action data
        // package", for example "android.intent.action.VIEW google.navigation:q=52.5194,13.4067
        // null", where null is the unset package.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        if (started.getComponent() != null && started.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
            // WebViewActivity's URL is read from its static field, not from the intent.
            return WebViewActivity.url;
        }
        return started.getAction() + " " + started.getDataString() + " " + started.getPackage();
    }

    private static void waitForImage(ImageView view) throws InterruptedException {
        // Polls up to 500 times 20 ms, about ten seconds, idling the looper so the image loader's
        // results are delivered. It does not fail itself; callers assert afterwards.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheHotspotItsMapAttributesAndImages() throws Exception {
        HotspotDetailsActivity activity = open(point(0));
        HotspotDetailsFragment fragment = fragment(activity);

        // The camera opens at zoom 13 centred on the point's latitude 52.5194.
        assertEquals(13f, fragment.googleMap.getCameraPosition().zoom, 0f);
        assertEquals(52.5194, fragment.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals("Café am Markt", text(activity, R.id.name));
        assertEquals("Hotspot", text(activity, R.id.ssid));
        assertEquals("HS-2001", text(activity, R.id.id));
        assertEquals("Marktplatz 3", text(activity, R.id.street));
        assertEquals("10178 Berlin", text(activity, R.id.postcode_city));
        // No location permission is granted in this test, so no distance is shown; compare
        // withLocationOn below.
        assertEquals("- km", text(activity, R.id.distance));

        // outdoor, f30min, freeRelogin from the local attributes table, above the closing margin
        LinearLayout rows = activity.findViewById(R.id.dynamic_attributes);
        assertEquals(4, rows.getChildCount());
        // Row 1 is f30min, row 2 is freeRelogin, whose icon must be fetched from the server.
        assertEquals("30 Minuten frei pro Tag.",
                ((TextView) rows.getChildAt(1).findViewById(R.id.attribute_txt_type)).getText().toString());
        ImageView icon = rows.getChildAt(2).findViewById(R.id.attribute_icon_type);
        ImageView logo = activity.findViewById(R.id.logo);
        waitForImage(icon);
        waitForImage(logo);
        assertNotNull(icon.getDrawable());
        assertNotNull(logo.getDrawable());
        // The request log is passed as the failure message, so a failing run shows what was
        // fetched instead.
        assertTrue(server.requests().toString(), server.requests().toString().contains("/static/img/attr_freerelogin_hsfappv4.png"));
        assertTrue(server.requests().toString().contains("/static/logos/logo_operator_black.png"));
    }

    @Test
    public void extendShowsTheSatelliteToggleAndCollapseUndoesIt() {
        HotspotDetailsActivity activity = open(point(0));
        HotspotDetailsFragment fragment = fragment(activity);
        android.view.ViewGroup mapIcons = activity.findViewById(R.id.map_icons);
        // Recorded before extending so collapsing can be checked to restore the same height.
        int height = activity.findViewById(R.id.map_root).getHeight();

        // Extending hides the content and adds a second map icon, the satellite toggle, which
        // switches between satellite and normal on each click.
        click(activity, R.id.extend_map);
        assertEquals(View.GONE, activity.findViewById(R.id.content_root).getVisibility());
        assertEquals(2, mapIcons.getChildCount());
        mapIcons.getChildAt(1).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, fragment.googleMap.getMapType());
        mapIcons.getChildAt(1).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, fragment.googleMap.getMapType());
        // The third click leaves the map on satellite, so the collapse below must reset it to
        // normal itself.
        mapIcons.getChildAt(1).performClick();

        // Collapsing shows the content, removes the toggle, resets the map type and puts back the
        // original height.
        click(activity, R.id.extend_map);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_root).getVisibility());
        assertEquals(1, mapIcons.getChildCount());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, fragment.googleMap.getMapType());
        assertEquals(height, activity.findViewById(R.id.map_root).getLayoutParams().height);
    }

    @Test
    public void navigateAsksForLocationThenShowsHomeToastOrNavigates() {
        HotspotDetailsActivity activity = open(point(0));
        // Without permission the click requests the first location permission instead of
        // navigating.
        click(activity, R.id.distance_wrapper);
        assertEquals(LocationPermissions.PERMISSIONS[0],
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drops any intent queued so far, so nextPage below reads the navigation intent.
        shadowOf(app).getNextStartedActivity();

        shadowOf(app).grantPermissions(LocationPermissions.PERMISSIONS);
        click(activity, R.id.distance_wrapper);
        // With permission the click starts a navigation intent to the point's lat,lng and no
        // package.
        assertEquals("android.intent.action.VIEW google.navigation:q=52.5194,13.4067 null", nextPage());

        activity = open(point(4));
        // A type 4 hotspot shows a toast instead and starts nothing.
        click(activity, R.id.distance_wrapper);
        assertEquals(app.getString(R.string.toast_hotspot_home_no_navigation), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void webRowOpensThePageByTypeOrTellsOffline() {
        // Type 0 opens a fixed operator page, type 1 the point's own appUrl, and type 4 the
        // homespot service page.
        click(open(point(0)), R.id.web_root);
        assertEquals("https://acme.example/internet-telefon/wlan-hotspots/", nextPage());
        click(open(point(1)), R.id.web_root);
        assertEquals("https://example.org/hotspot/HS-2001", nextPage());
        click(open(point(4)), R.id.web_root);
        assertEquals("https://acme.example/internet-telefon/wlan-hotspots/homespot-service.html", nextPage());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the web row only shows the offline toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(open(point(1)), R.id.web_root);
        assertEquals(app.getString(R.string.navigation_drawer_item_not_available_when_offline_toast),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareIconsSearchForTheHotspot() {
        HotspotDetailsActivity activity = open(point(1));
        click(activity, R.id.share_fb);
        // The name is form-encoded: é becomes its UTF-8 bytes %C3%A9 and spaces become +. The
        // Google search also appends the city, and Yelp passes it as find_loc.
        assertEquals("https://www.facebook.com/search/pages/?q=Caf%C3%A9+am+Markt", nextPage());
        click(activity, R.id.share_google);
        assertEquals("https://www.google.de/search?q=Caf%C3%A9+am+Markt+Berlin", nextPage());
        click(activity, R.id.share_yelp);
        assertEquals("http://www.yelp.de/search?find_desc=Caf%C3%A9+am+Markt&find_loc=Berlin", nextPage());

        // Registering Yelp's main activity with a MAIN/LAUNCHER filter makes the package manager
        // resolve it, so the same click now starts that component instead of the web search.
        ComponentName yelp = new ComponentName("com.yelp.android", "com.yelp.android.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(yelp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(yelp, launcher);
        click(activity, R.id.share_yelp);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(yelp, started.getComponent());
    }

    @Test
    public void linkInAnAttributeTextOpensItsUrl() {
        HotspotDetailsActivity activity = open(point(0));
        TextView outdoor = ((LinearLayout) activity.findViewById(R.id.dynamic_attributes))
                .getChildAt(0).findViewById(R.id.attribute_txt_type);
        Spanned text = (Spanned) outdoor.getText();
        // The [url=...] markup turns into exactly one UrlSpanClickListener spanning the link text.
        UrlSpanClickListener[] links = text.getSpans(0, text.length(), UrlSpanClickListener.class);
        assertEquals(1, links.length);
        assertEquals("Outdoor", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(outdoor);
        // The opened URL is the one from the markup without its trailing slash.
        assertEquals("https://example.org/outdoor", nextPage());
    }

    @Test
    public void navigateHintShowsOnTheFirstVisitUntilTouched() {
        HotspotDetailsActivity activity = open(point(0));
        View hud = activity.findViewById(R.id.hud_navigate);
        // On the first visit the navigation hint is shown; any touch hides it and its image.
        assertEquals(View.VISIBLE, hud.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 10,10 is enough; no up event is sent.
        hud.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, hud.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hud_navigate_img).getVisibility());

        // The hint stays hidden on a later open, so the touched state outlives the activity.
        assertEquals(View.GONE, open(point(0)).findViewById(R.id.hud_navigate).getVisibility());
    }

    @Test
    public void withoutAPointItShowsTheLastStoredOne() {
        // Opening a point stores it; finishing this activity leaves it for the open without an
        // extra.
        open(point(1)).finish();
        HotspotDetailsActivity activity = open(null);
        assertEquals("Café am Markt", text(activity, R.id.name));
        // The screen stays open with the stored hotspot instead of closing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withLocationOnTheDistanceIsMeasuredFromTheDefaultPlaceWithoutAFix() {
        shadowOf(app).grantPermissions(LocationPermissions.PERMISSIONS);
        HotspotDetailsActivity activity = open(point(0));
        // With permission but no location fix, the distance is taken from
        // AppConstants.defaultLocation, using the point's own distance method.
        assertEquals(point(0).distance(AppConstants.defaultLocation.latitude, AppConstants.defaultLocation.longitude),
                text(activity, R.id.distance));
    }

    @Test
    public void homeSpotHidesAddressSharingAndTheHint() {
        // A type 4 hotspot hides the address, the share icons and the navigation hint.
        HotspotDetailsActivity activity = open(point(4));
        assertEquals(View.GONE, activity.findViewById(R.id.adress_root).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.share_root).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hud_navigate).getVisibility());
    }

    @Test
    public void partnerWithoutPageDimsTheWebRowThatThenOpensNothing() {
        PointSingle partner = point(1);
        // A partner without an appUrl hides the web row's arrow, and a click on the row starts
        // nothing.
        partner.setAppUrl(null);
        HotspotDetailsActivity activity = open(partner);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.icon_go_to_2).getVisibility());
        click(activity, R.id.web_root);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void malformedPointFallsBackToTheStoredOne() {
        open(point(1)).finish();
        // The JSON is cut off after "type", so parsing fails and the screen shows the hotspot
        // stored by the previous open.
        Intent intent = new Intent(app, HotspotDetailsActivity.class).putExtra("key_point", "{\"type\":");
        HotspotDetailsActivity activity = Robolectric.buildActivity(HotspotDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Café am Markt", text(activity, R.id.name));
    }
}
