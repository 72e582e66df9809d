/*
 * Any button of the problem dialog passes the dialog to ErrorReporter.onDialogDismissed, whichever
 * button it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.mimetec.errors.ErrorReporter;

/**
 * Dialog listeners of ErrorReporter's problem dialog.
 */
public final class DialogListeners {
    public static final DialogInterface.OnClickListener dismissListener = (dialog, which) -> ErrorReporter.onDialogDismissed(dialog);
}
