/*
 * Cancelling the dialog unsubscribes and clears the presenter's pending login subscription, if
 * there is one, then resets the user's state.
 */
package unnamed;

import android.content.DialogInterface;

import com.mimetec.stalkertv.users.User;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    private final AccountsPresenterImpl presenter;
    private final User user;

    CancelDialogListener(AccountsPresenterImpl presenter, User user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (presenter.loginSubscription != null) {
            presenter.loginSubscription.unsubscribe();
            // Setting the field to null makes the check above skip the unsubscribe if cancel fires
            // again.
            presenter.loginSubscription = null;
        }
        user.resetState();
    }
}
