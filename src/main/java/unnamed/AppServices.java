package unnamed;

import android.content.Context;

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
        return unnamed.PrivacyChecker.isConnected(context);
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

        /**
         * True while the device has a connected network.
         */
        public static boolean isAvailable(Context context) {
            return unnamed.PrivacyChecker.isConnected(context);
        }
    }
}
