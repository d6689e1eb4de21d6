/*
 * Places and refreshes markers on a GoogleMap while keeping a HashMap from marker id to Point in
 * step. refreshMarkers clears the map, that HashMap and the cached userMarker, then can re-add the
 * user position through updateUserMarker, which first runs checkLocationEnabled, and a search
 * result through addSearchMarker. Those two points are told apart from data points by the type
 * values -25 and -15. createSingleMarkerOptions and createClusterMarkerOptions only build
 * MarkerOptions for the caller to add; the rest swaps map-mode icons and opens a logout dialog.
 * Bitmaps, the user marker and the dialog flags are static and shared by every caller.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.helper.PlacesAPIHelper;
import com.jalrinex.hotspotfinder.models.MapMode;
import com.jalrinex.hotspotfinder.models.Point;
import com.jalrinex.hotspotfinder.models.PointCluster;
import com.jalrinex.hotspotfinder.models.PointSingle;
import com.jalrinex.hotspotfinder.models.Session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers for the map markers. Every marker added here also gets a Point entry in pointMap
 * under its getId() key, so the map and pointMap stay in step.
 */
public final class MarkerHelper {

    /**
     * Decoded once on first use and reused for every later user marker; searchMarkerBitmap follows
     * the same pattern for search markers.
     */
    public static Bitmap userMarkerBitmap;
    public static Bitmap searchMarkerBitmap;
    /**
     * Both flags stop location dialogs from stacking. Nothing in this class clears dialogShown,
     * so once it is set it blocks every later dialog.
     */
    public static boolean dialogShown = false;
    /**
     * Guards only against a second dialog while one is showing; the button handlers reset it.
     */
    public static boolean dialogOpen = false;

    /**
     * Set by updateUserMarker and cleared only by refreshMarkers; while non-null, updateUserMarker
     * moves this marker instead of adding one.
     */
    public static Marker userMarker;

    /**
     * Removes the previous user entry from pointMap, then places or moves the marker at the last
     * known location or the default one and enters it again under its id.
     */
    public static void updateUserMarker(Context context, HashMap<String, Point<?>> pointMap, GoogleMap googleMap){

        checkLocationEnabled(context);

        try {
            // The loop asks findUserPointKey for one entry at a time until it returns a key or the
            // entries run out; for entries A (type 3) then B (type -25) the first call returns
            // null and the second B's key. An empty map gives one null result.
            Iterator<Map.Entry<String, Point<?>>> iterator = pointMap.entrySet().iterator();
            String userMarkerKey = null;
            do {
                userMarkerKey = findUserPointKey(iterator);
            } while (iterator.hasNext() && userMarkerKey == null);

            if (userMarkerKey != null) {
                // The removal happens after the scan has finished, so it does not disturb the
                // iterator.
                if (pointMap.containsKey(userMarkerKey)) {
                    pointMap.remove(userMarkerKey);
                }
            }
            if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                Location myLoc = LocationProvider.getLastLocation();

                // With no last location yet, the marker falls back to AppConstants.defaultLocation
                // so it still appears.
                if (myLoc == null) {
                    myLoc = new Location("defaultLocation");
                    myLoc.setLatitude(AppConstants.defaultLocation.latitude);
                    myLoc.setLongitude(AppConstants.defaultLocation.longitude);
                }
                // A new marker is added, an existing one moved; either way it gets its entry in
                // pointMap again, since the old entry was removed above.
                Point<?> userLocationPoint = new Point<>();
                // -25 marks the point of the user's own location
                userLocationPoint.setType(-25);
                // The cached marker, not pointMap, decides between adding a marker and moving the
                // existing one.
                if (userMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    if (userMarkerBitmap == null) {
                        userMarkerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_big_purple_user);
                    }
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(userMarkerBitmap));
                    markerOptions.position(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()));
                    userMarker = googleMap.addMarker(markerOptions);

                   pointMap.put(userMarker.getId(), userLocationPoint);
                } else {
                    userMarker.setPosition(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()));
                    pointMap.put(userMarker.getId(), userLocationPoint);
                }

                userMarker.setVisible(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the iterator by at most one entry and returns its key only when the entry's type is
     * -25; a null entry, null value, null type, other type or exhausted iterator gives null.
     */
    public static String findUserPointKey(Iterator<Map.Entry<String, Point<?>>> iterator) {

        if (iterator != null) {
            if(iterator.hasNext()) {
                Map.Entry<String, Point<?>> entry = iterator.next();
                if (entry != null && entry.getValue() != null && entry.getValue().getType() != null) {
                    if (entry.getValue().getType().intValue() != -25 &&
                            entry.getValue().getType() != null) {
                        return null;
                    }
                    return entry.getKey();

                }
            }

        }
        return null;
    }

    /**
     * Each call adds a new marker; earlier search markers stay on the map until refreshMarkers
     * clears it.
     */
    public static void addSearchMarker(HashMap<String, Point<?>> pointMap, GoogleMap googleMap, PlacesAPIHelper.SearchedLocation searchedLocation, String title,  Context context) {
        Point<?> searchLocationPoint = new Point<>();
        // -15 marks the point of the searched location
        searchLocationPoint.setType(-15);
        MarkerOptions markerOptions = new MarkerOptions();
        if (searchMarkerBitmap == null) {
            searchMarkerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker_big_purple_search);
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(searchMarkerBitmap));
        markerOptions.title(title);
        markerOptions.position(new LatLng(searchedLocation.lat, searchedLocation.lng));
        Marker marker = googleMap.addMarker(markerOptions);
      
        pointMap.put(marker.getId(), searchLocationPoint);
    }

    /**
     * Needs icons with at least three elements: type 4 uses icons[0], type 1 icons[1], type 0
     * icons[2]. Any other type sets no icon, so the map draws its default marker.
     */
    public static MarkerOptions createSingleMarkerOptions(PointSingle pointSingle, BitmapDescriptor[] icons) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(pointSingle.getPosition());

        if (pointSingle.getType() == 4) {
            markerOptions.icon(icons[0]);
        }
        if (pointSingle.getType() == 1) {
            markerOptions.icon(icons[1]);
        }
        if (pointSingle.getType() == 0) {
            markerOptions.icon(icons[2]);
        }
        return markerOptions;
    }

    public static void checkLocationEnabled(Context context) {
        boolean locationServiceEnabled = false;
        // From KitKat the LOCATION_MODE setting is read; if it is missing the mode stays OFF and
        // location counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            locationServiceEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Before KitKat an empty or null list of allowed providers counts as disabled.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationServiceEnabled = !TextUtils.isEmpty(locationProviders);

        }

        if (!locationServiceEnabled && !dialogOpen && !dialogShown) {

            // Both flags are set before the dialog is built, so a second call while it is showing
            // returns without another dialog.
            dialogOpen = true;
            dialogShown = true;

            final AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.no_gps))
                    .setPositiveButton(context.getString(R.string.gps_settings),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    dialog.dismiss();
                                    dialogOpen = false;

                                }
                            }
                    )
                    .setNegativeButton(context.getString(R.string.submit),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    dialogOpen = false;
                                }

                            });

            // AlertDialog.Builder has setOnDismissListener only from API 17. Below that, only the
            // buttons clear dialogOpen.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogOpen = false;

                    }
                });

            // Showing an AlertDialog needs a context that can host a window, such as an Activity.
            builder.create().show();
        }
    }

    /**
     * Clears the map and pointMap first, so every earlier marker and entry is gone; userMarker is
     * nulled because googleMap.clear removed it, so updateUserMarker then adds a new one.
     */
    public static void refreshMarkers(Context context, HashMap<String, Point<?>> pointMap, GoogleMap googleMap, boolean addSearchedMarker,PlacesAPIHelper.SearchedLocation searchedLocation, String title, boolean addUserMarker) {

        pointMap.clear();
        googleMap.clear();
        userMarker = null;

        // The location flag is checked here and again inside updateUserMarker.
        if (addUserMarker && HotspotFinder.FeatureFlags.isLocationEnabled()) {
            updateUserMarker(context,pointMap,googleMap);
        }
        if (addSearchedMarker && searchedLocation != null) {
            addSearchMarker(pointMap,googleMap, searchedLocation, title, context);
        }
    }

    /**
     * session must be non-null; only its session string is handed to the dialog.
     */
    public static void showLogoutDialog(Context context, Session session, FragmentManager fragmentManager, LogoutDialog.LogoutListener listener) {
        LogoutDialog dialog = new LogoutDialog();
        dialog.setup(context, session.getSession(),listener);
        dialog.show(fragmentManager, "dialog_logout");
    }

    /**
     * Returns options with the cluster count drawn on a marker bitmap: counts above 1000 use the
     * big bitmap, counts up to and including 1000 the small one.
     */
    public static MarkerOptions createClusterMarkerOptions(Context context,PointCluster pointCluster) {
        // Both bitmaps are decoded mutable on every call, since a Canvas can draw only on a
        // mutable bitmap; only one of them is then used.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bigBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.marker_big, options);
        options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap smallBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.marker_small, options);

        String numberText = AppServices.PrivacyChecker.formatCount(pointCluster.count());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size is 13% of the big bitmap's scaled height, also when drawing on the small one;
        // a scaled height of 100 px gives 13 px.
        paint.setTextSize(bigBitmap.getScaledHeight(context.getResources().getDisplayMetrics()) * 0.13F);
        Canvas canvas;
        if (pointCluster.count() > 1000) {
            canvas = new Canvas(bigBitmap);
        } else {
            canvas = new Canvas(smallBitmap);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(numberText, 0, numberText.length(), bounds);
        MarkerOptions markerOptions;
        if (pointCluster.count() > 1000) {
            // x centres the text on the unscaled width by integer division: width 80 and text
            // width 21 give x = 29; the baseline sits at 45% of the scaled height, 45 px for 100
            // px.
            canvas.drawText(numberText, (bigBitmap.getWidth() - bounds.width()) / 2, bigBitmap.getScaledHeight(context.getResources().getDisplayMetrics()) * 0.45F, paint);
            markerOptions = new MarkerOptions();
            markerOptions.position(pointCluster.getPosition());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bigBitmap));
        } else {
            canvas.drawText(numberText, (smallBitmap.getWidth() - bounds.width()) / 2, smallBitmap.getScaledHeight(context.getResources().getDisplayMetrics()) * 0.45F, paint);
            markerOptions = new MarkerOptions();
            markerOptions.position(pointCluster.getPosition());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallBitmap));
        }
        return markerOptions;

    }

    /**
     * Sets the gray icon for the given mode; any other mode leaves the icon unchanged.
     */
    public static void setMapModeIconActive(Context context, ImageView mapTypeIcon, MapMode mapMode) {
        switch (mapMode) {
            case BOTH:
                mapTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_mapboth_gray));
                break;
            case SATELLITE:
                mapTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sattellite_gray));
                break;
            case MAP:
                mapTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_map_gray));
                break;
            default:
                break;

        }
    }

    /**
     * Counterpart of setMapModeIconActive, using the grey-transparent icons for the same three
     * modes.
     */
    public static void setMapModeIconInactive(Context context, ImageView mapTypeIcon, MapMode mapMode) {
        switch (mapMode) {
            case BOTH:
                mapTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_hybrid_greytransparent));
                break;
            case SATELLITE:
                mapTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_satellite_greytransparent));
                break;
            case MAP:
                mapTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_map_greytransparent));
                break;
            default:
                break;

        }
    }

}
