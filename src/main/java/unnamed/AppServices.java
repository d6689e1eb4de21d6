package unnamed;

import android.content.Context;

import com.jalrinex.hotspotfinder.models.Session;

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

    /**
     * Minutes left of a session that expires at a fixed time.
     */
    public long minutesLeft(Session session) {
        return minutesUntil(session.expires());
    }

    /**
     * Minutes from now until expires (milliseconds since the epoch), counted as
     * PrivacyChecker.remainingMinutes counts seconds.
     */
    public long minutesUntil(Long expires) {
        if (expires == null) {
            return 0L;
        }
        return PrivacyChecker.remainingMinutes((expires - System.currentTimeMillis()) / 1000L);
    }

    public static final class PrivacyChecker {

        /**
         * The running repeated session check, null when none runs.
         */
        public static CountdownTaskTimer sessionTimer = null;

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

        /**
         * Checks the session once a minute for half an hour, telling listener each time; a check
         * already running is replaced.
         */
        public static void a(Context context, ConnectionGate.WifiStateListener listener) {
            b();
            sessionTimer = new CountdownTaskTimer(30L * 60L * 1000L, 60L * 1000L, listener, context);
            sessionTimer.start();
        }

        /**
         * Stops the repeated session check.
         */
        public static void b() {
            if (sessionTimer != null) {
                sessionTimer.cancel();
                sessionTimer = null;
            }
        }

        /**
         * The label of a signal quality in percent.
         */
        public static CharSequence c(int percent) {
            if (percent >= 75) {
                return "sehr gut";
            } else if (percent >= 50) {
                return "gut";
            } else if (percent >= 25) {
                return "mittel";
            }
            return "schwach";
        }

        /**
         * Keeps a session that arrived as the current one.
         */
        public static void a(Session session) {
            ConnectionGate.activeSession = session;
        }
    }
}
