package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;

/**
 * Sets a one-shot wake-up alarm at an absolute time in milliseconds.
 */
final class AlarmScheduler {

    static void schedule(AlarmManager alarmManager, long timeMillis, PendingIntent intent) {
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, intent);
    }

    private AlarmScheduler() {
    }
}
