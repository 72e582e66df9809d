/*
 * On Android O and later, each start command creates a low-importance notification channel and
 * promotes the service to the foreground with a notification titled from resources. On older
 * versions it only returns. onBind returns null, so the service can be started but not bound.
 */
package com.mimetec.stalkertv.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.mada.madatv.R;

/**
 * The app's service, started with the main screen; from Android O it runs in the foreground with
 * its notification, as startForegroundService requires.
 */
public class RecentService extends Service {
    private static final String CHANNEL_ID = "recent_service_channel";
    /** Below NotificationSender's ids, which count up from 1. */
    private static final int NOTIFICATION_ID = -1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists adds no second channel, so repeated start
            // commands can repeat this call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.recent_service_title))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
            // Guarded by the version check, because only on O and later must a service started
            // with startForegroundService call startForeground.
            startForeground(NOTIFICATION_ID, notification);
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
