/*
 * Posts a notification through the system NotificationManager and returns an id from a static
 * counter. The class lock covers both the counter increment and the post, so two concurrent
 * senders cannot get the same id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts a notification (creating its channel on O and later) and answers its id.
 */
final class NotificationSender {
    /**
     * The counter starts at 1 and lives only in memory, so ids restart at 1 whenever the process
     * starts again.
     */
    private static int nextId = 1;

    static synchronized int send(Context context, Notification notification, NotificationChannel channel) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels do not exist before O, so creation is skipped there. A null channel also skips
        // creation.
        if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(channel);
        }
        int id = nextId++;
        manager.notify(id, notification);
        return id;
    }
}
