/*
 * Removes a programme's alert: deletes the stored notification under the user's hashCode key, then
 * cancels the matching alarm if one is still registered. Runs on the adapter's executor after the
 * remove dialog is confirmed.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mimetec.stalkertv.receivers.NotificationReceiver;
import com.mimetec.stalkertv.users.User;

final class CancelAlarmTask implements Runnable {


    private final EpgListAdapter owner;
    private final Programme programme;
    private final User user;

    @Override
    public final void run() {

        int recordId = programme.id;

        NotificationStore.getInstance(owner.context).removeNotification(user.hashCode(), recordId);
        AlarmManager alarmManager = (AlarmManager)owner.context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(owner.context, NotificationReceiver.class);
        intent.putExtra("id", recordId);

        // Request code and receiver class must equal those used in ScheduleAlarmTask, since extras
        // take no part in PendingIntent matching; FLAG_NO_CREATE returns null instead of creating
        // one when nothing matches.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(owner.context, recordId, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        if (alarmIntent != null) {

            alarmManager.cancel(alarmIntent);

        }

    }

    CancelAlarmTask(EpgListAdapter owner, Programme programme, User user) {

        this.owner = owner;
        this.programme = programme;
        this.user = user;
    }

}
