/*
 * Creates a programme alert on the adapter's executor. It builds an AlertRecord from the
 * programme, the current channel and the user's hashCode, writes it to the notifications table
 * when the store has a database, and sets an alarm that broadcasts to NotificationReceiver at the
 * programme's start. The programme id serves as both the row id and the PendingIntent request
 * code, and CancelAlarmTask relies on that match.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.mimetec.stalkertv.receivers.NotificationReceiver;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

final class ScheduleAlarmTask implements Runnable {

    private final EpgListAdapter owner;
    private final Programme programme;
    private final User user;
    private final Context context;

    @Override
    public final void run() {

        EpgListAdapter adapter = this.owner;

        AlertRecord record = new AlertRecord();

        record.id = programme.id;
        // The channel id and title are read from the adapter's current channel at the time the
        // task runs.
        record.channelId = adapter.currentChannel.getId();
        record.title = adapter.currentChannel.getTitle();
        record.message = programme.getName();
        record.time = programme.getStart();
        record.userId = user.hashCode();

        NotificationStore store = NotificationStore.getInstance(adapter.context);

        // With no database the row is not written, but the alarm below is still set.
        if (store.database != null) {

            ContentValues values = new ContentValues();
            values.put("id", record.id);
            values.put("channelID", record.channelId);
            values.put("title", record.title);
            values.put("message", record.message);
            // The start is stored as epoch milliseconds, the same value passed below as the
            // trigger time.
            values.put("time", record.time.getMillis());
            values.put("userID", record.userId);

            store.database.insert("notifications", null, values);
            // Asks the store to load this user's notifications again after the insert; the return
            // value is not used here.
            store.loadNotifications(record.userId);

        }

        AlarmManager alarmManager = (AlarmManager)adapter.context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(adapter.context, NotificationReceiver.class);
        intent.putExtra("id", record.id);
        intent.putExtra("user_hash", user.hashCode());
        intent.putExtra("notif_channel_id", "notif_channel");
        intent.putExtra("notif_channel_name", context.getResources().getString(R.string.tv_notifications));

        // A second alert for the same programme id uses the same request code and receiver, so
        // getBroadcast returns the existing PendingIntent instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(adapter.context, record.id, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmScheduler.schedule(alarmManager, record.time.getMillis(), alarmIntent);

    }

    ScheduleAlarmTask(EpgListAdapter owner, Programme programme, User user, Context context) {

        this.owner = owner;
        this.programme = programme;
        this.user = user;
        this.context = context;
    }

}
