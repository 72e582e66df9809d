/*
 * Confirm action of the remove-alert dialog: queues a CancelAlarmTask on the adapter's executor
 * and closes the dialog at once, before the cancellation has run.
 */
package unnamed;

import com.mimetec.stalkertv.users.User;

final class RemoveAlertConfirmListener implements MessageDialog.DialogListener {

    private final EpgListAdapter owner;
    private final Programme programme;
    private final User user;

    @Override
    public final void onAction(MessageDialog dialog) {

        this.owner.executor.submit(new CancelAlarmTask(this.owner, this.programme, this.user));

        dialog.dismiss();

    }

    RemoveAlertConfirmListener(EpgListAdapter owner, Programme programme, User user) {

        this.owner = owner;
        this.programme = programme;
        this.user = user;
    }

}
