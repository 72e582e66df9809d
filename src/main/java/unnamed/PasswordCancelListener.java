/*
 * Bridges a dialog cancel to the password callback: onCancel forwards the stored callback to
 * AppUtils.notifyPasswordCancelled, which calls onPasswordCancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class PasswordCancelListener implements
        DialogInterface.OnCancelListener {

    private final AppUtils.PasswordDialogCallback callback;

    PasswordCancelListener(AppUtils.PasswordDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AppUtils.notifyPasswordCancelled(callback);
    }
}
