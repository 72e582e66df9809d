/*
 * Dialog listener that dismisses the dialog and then cancels one system notification by id, looked
 * up through the receiver's activity.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

final class NotificationCanceler implements MessageDialog.DialogListener {
    private final HostReceiver receiver;
    private final int notificationId;

    NotificationCanceler(final HostReceiver receiver, final int notificationId) {
        this.receiver = receiver;
        this.notificationId = notificationId;
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        dialog.dismiss();

        // An id of -1 skips cancelling, so only the dismiss happens.
        if (notificationId != -1) {
            final NotificationManager notificationManager = (NotificationManager) receiver.activity.getSystemService(Context.NOTIFICATION_SERVICE);

            // A null NotificationManager also skips the cancel.
            if (notificationManager != null) notificationManager.cancel(notificationId);
        }
    }
}
