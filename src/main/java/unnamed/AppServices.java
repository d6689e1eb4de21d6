package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.jalrinex.hotspotfinder.models.PointSingle;

/**
 * App-wide helpers, reached through one instance under several names.
 */
public class AppServices {

    public static final AppServices instance = new AppServices();
    public static final AppServices privacyChecker = instance;
    public static final AppServices network = instance;

    /**
     * True while the active network is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isHomespot(PointSingle point) {
        return PrivacyChecker.isHomeHotspot(point);
    }

    public Intent navigationIntent(double lat, double lng) {
        return PrivacyChecker.createNavigationIntent(lat, lng);
    }

    public static class PrivacyChecker {

        /**
         * Home spots (type 4) are private: no address, no navigation.
         */
        public static boolean isHomeHotspot(PointSingle point) {
            return point.getType() != null && point.getType() == 4;
        }

        public static boolean isRestricted(PointSingle point) {
            return isHomeHotspot(point);
        }

        /**
         * Turn-by-turn navigation to the position in the navigation app.
         */
        public static Intent createNavigationIntent(double lat, double lng) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
        }
    }
}
