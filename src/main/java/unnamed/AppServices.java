package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.jalrinex.hotspotfinder.models.PointSingle;

/**
 * One shared instance under the names instance, privacyChecker and network, plus static helpers in
 * PrivacyChecker.
 */
public final class AppServices {

    public static final AppServices instance = new AppServices();
    public static final AppServices privacyChecker = instance;
    public static final AppServices network = instance;

    /**
     * Whether the full hotspot download may run now: the device is connected (the download itself
     * does not check).
     */
    public boolean isAccepted(Context context) {
        return unnamed.PrivacyChecker.isConnected(context);
    }

    /**
     * True while the device has a connected network.
     */
    public boolean isConnected(Context context) {
        return PrivacyChecker.isAvailable(context);
    }

    /**
     * True while the active network is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        return unnamed.PrivacyChecker.isConnected(context);
    }

    public boolean isHomespot(PointSingle point) {
        return PrivacyChecker.isHomeHotspot(point);
    }

    public Intent navigationIntent(double lat, double lng) {
        return PrivacyChecker.createNavigationIntent(lat, lng);
    }

    /**
     * Runs before a web view is set up; nothing to prepare here.
     */
    public void check() {
    }

    public void checkPrivacy() {
    }

    public static final class PrivacyChecker {

        /**
         * Whole minutes started from the given seconds: 0 for none, 60 seconds give 2.
         */
        public static long remainingMinutes(Long seconds) {
            return seconds == null || seconds <= 0 ? 0 : seconds / 60 + 1;
        }

        public static boolean isAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        }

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
