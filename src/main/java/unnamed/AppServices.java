package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide helpers; one instance is reached under several names.
 */
public final class AppServices {

    public static final AppServices instance = new AppServices();
    public static final AppServices network = instance;
    public static final AppServices privacyChecker = instance;

    /**
     * True while the device has a connected network.
     */
    public boolean isConnected(Context context) {
        return PrivacyChecker.isAvailable(context);
    }

    /**
     * Runs before a web view is set up; nothing to prepare here.
     */
    public void check() {
    }

    public void checkPrivacy() {
    }

    public static class PrivacyChecker {

        public static boolean isAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        }
    }
}
