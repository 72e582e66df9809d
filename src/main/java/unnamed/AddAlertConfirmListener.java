/*
 * Confirm action of the add-alert dialog: hands the chosen programme to the adapter's
 * single-thread executor as a ScheduleAlarmTask, so the database write and alarm setup run off the
 * calling thread.
 */
package unnamed;

import android.content.Context;

import com.mimetec.stalkertv.users.User;

final class AddAlertConfirmListener implements MessageDialog.DialogListener {

    private final EpgListAdapter owner;
    private final Programme programme;
    private final User user;
    private final Context context;

    @Override
    public final void onAction(MessageDialog dialog) {

        // ScheduleAlarmTask reads the channel's id and title, so with no current channel nothing
        // is queued and the dialog stays open.
        if (this.owner.currentChannel != null) {

            this.owner.executor.submit(new ScheduleAlarmTask(this.owner, this.programme, this.user, this.context));

            dialog.dismiss();

        }

    }

    AddAlertConfirmListener(EpgListAdapter owner, Programme programme, User user, Context context) {

        this.owner = owner;
        this.programme = programme;
        this.user = user;
        this.context = context;
    }

}
