package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.jalrinex.hotspotfinder.R;

final public class HotspotSyncNotifier {

    /**
     * Shared static state: every method here posts under notification id 1, so they all update the
     * same notification.
     */
    public static NotificationManager notificationManager;
    public static NotificationBuilder notificationBuilder;

    public static long lastUpdateTime = System.currentTimeMillis();

    /**
     * Builds a fresh builder on each call; the other methods return early until this has run once.
     */
    public static void showSyncNotification(Context context, String title, String text) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationBuilder(context, null);
        notificationBuilder.setTicker(context.getString(R.string.hotspots_get_synchronized));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.notification.icon = R.drawable.ic_stat_notification;

        // An indeterminate progress bar while the sync runs; the completion notice passes false to
        // end it.
        notificationBuilder.setProgress(0, 0, true);

        notificationBuilder.setFlag(2, false);

        notificationManager.notify(1, notificationBuilder.build());
    }

    public static void showSyncCompleteNotification(String text) {
        if (notificationBuilder == null) return;
        notificationBuilder.setContentText(text);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.notification.tickerText = NotificationBuilder.limitCharSequenceLength("Hotspots aktualisiert");
        notificationBuilder.setFlag(2, false);

        notificationManager.notify(1, notificationBuilder.build());

    }

    public static void updateNotificationText(final String text) {
        if (notificationBuilder == null) return;
        notificationManager.notify(1, notificationBuilder.build());

        notificationBuilder.setContentText(text);
    }
}
