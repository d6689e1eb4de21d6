/*
 * Shows and updates a single sync progress notification, kept in static fields so later calls can
 * edit it. showSyncNotification must run first, because it stores the manager and builder, and the
 * two update methods return early while the builder is null. Every call posts under id 1, so each
 * one replaces the notification shown before it.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalrinex.hotspotfinder.R;

final public class HotspotSyncNotifier {

    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;

    public static long lastUpdateTime = System.currentTimeMillis();

    public static void showSyncNotification(Context context, String title, String text) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = null;
        // Notification channels exist only from API 26, so on older versions the builder gets a
        // null channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "sync";
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW));
        }
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setTicker(context.getString(R.string.hotspots_get_synchronized));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification);

        // A max of 0 with indeterminate set to true shows a moving bar with no fixed progress.
        notificationBuilder.setProgress(0, 0, true);

        notificationBuilder.setOngoing(false);

        notificationManager.notify(1, notificationBuilder.build());
    }

    public static void showSyncCompleteNotification(String text) {
        if (notificationBuilder == null) return;
        notificationBuilder.setContentText(text);
        // With indeterminate false and a max of 0, the progress bar is removed, which marks the
        // sync as finished.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setTicker("Hotspots aktualisiert");
        notificationBuilder.setOngoing(false);

        notificationManager.notify(1, notificationBuilder.build());

    }

    public static void updateNotificationText(final String text) {
        if (notificationBuilder == null) return;
        notificationBuilder.setContentText(text);

        notificationManager.notify(1, notificationBuilder.build());
    }
}
