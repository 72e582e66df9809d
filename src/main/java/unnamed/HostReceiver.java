/*
 * Turns three broadcasts into feedback on HostActivity. A portal message becomes a dialog whose
 * confirm button cancels the notification with the sent id. Other problems queue a task on the
 * main thread, and a lost connection shows a toast; any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mada.madatv.R;
import com.mimetec.stalkertv.MainActivity;

/**
 * HostActivity's receiver: shows a portal message (cancelling its notification when confirmed),
 * opens the error report after other problems, and tells of a lost connection.
 */
final class HostReceiver extends BroadcastReceiver {
    final HostActivity activity;

    HostReceiver(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (MainActivity.ACTION_SHOW_MESSAGE.equals(action)) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setTitle(R.string.message);
            dialog.setMessage(intent.getStringExtra("message"));
            // The id falls back to -1 when the intent carries none.
            dialog.setPositiveButton(new NotificationCanceler(this, intent.getIntExtra("id", -1)));
            // A finishing activity can no longer host a dialog, so the message is dropped in that
            // case.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else if (BaseActivity.OTHER_PROBLEMS.equals(action)) {
            // Posting runs the task after onReceive has returned, on the main thread.
            new Handler(Looper.getMainLooper()).post(new ReceiverRunnable(this));
        } else if (HostActivity.ACTION_CONNECTION_LOST.equals(action)) {
            ToastUtils.show(activity, R.string.server_api_no_internet);
        }
    }
}
