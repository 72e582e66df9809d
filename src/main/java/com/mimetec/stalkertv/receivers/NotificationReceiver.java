/*
 * Finds the reminder by the user hash and id carried in the broadcast; if it is no longer stored,
 * nothing is shown. That one id is the store key, the PendingIntent request code and the
 * notification id. The record is removed only after the notification is posted.
 */
package com.mimetec.stalkertv.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mada.madatv.R;
import com.mimetec.stalkertv.TvActivity;

import unnamed.AlertRecord;
import unnamed.NotificationStore;

/**
 * Fires at a reminded programme's start (ScheduleAlarmTask): posts a notification with the channel
 * and programme, which opens TV on that channel, and removes the reminder.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to -1 and 0, and the lookup below then decides whether anything
        // is shown.
        int id = intent.getIntExtra("id", -1);
        int userHash = intent.getIntExtra("user_hash", 0);
        NotificationStore store = NotificationStore.getInstance(context);
        AlertRecord record = store.getNotification(userHash, id);
        if (record == null) {
            return;
        }
        String channelId = intent.getStringExtra("notif_channel_id");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward; creating one that already exists
        // just updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    intent.getStringExtra("notif_channel_name"), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the activity is started from outside an activity. SINGLE_TOP
        // lets a TvActivity already on top receive the intent instead of a second copy being
        // stacked.
        Intent show = new Intent(context, TvActivity.class).putExtra("channel_id", record.channelId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the id as request code keeps each reminder's PendingIntent apart. Otherwise
        // FLAG_UPDATE_CURRENT would overwrite the channel extra of an earlier, still visible
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_bell)
                .setContentTitle(record.title)
                .setContentText(record.message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, show,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        // Removing the record afterwards means a repeat of the same broadcast finds nothing and
        // posts nothing.
        store.removeNotification(userHash, id);
    }
}
