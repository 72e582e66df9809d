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
        AccountsPresenterImpl presenterImpl = this.presenter;
        User user = this.user;
        // Clearing the field after unsubscribing keeps a later cancel from unsubscribing the same
        // subscription again.
        if (presenterImpl.deleteSubscription != null) {
            presenterImpl.deleteSubscription.unsubscribe();
            presenterImpl.deleteSubscription = null;
        }
        user.resetState();
    }
}
