/*
 * Connects Java callers to a native library and to a single alert dialog. The static initializer
 * loads the library before any static method can run, so the native methods c and d are linked by
 * the time uploadBackup or reportProblem calls them. uploadBackup turns two file names from string
 * resources into absolute paths under the app's private files directory and hands them to d. The
 * static activeDialog is the one piece of shared state: showDialog sets it, and the dismiss
 * listener, onDialogDismissed and a failed show clear it.
 */
package com.mimetec.errors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.charset.Charset;

import unnamed.ResourceIds;
import unnamed.DialogListeners;

public class ErrorReporter {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Styles the positive button from the show listener, because getButton only returns it once
     * the dialog is shown. It gets black text, is stretched to full width and is given focus so
     * that a key press selects it.
     */
    private static final DialogInterface.OnShowListener buttonStyler = dialog -> {
        Button positiveBtn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(Color.parseColor("#000000"));
        positiveBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        positiveBtn.invalidate();
        positiveBtn.requestFocus();
    };

    static {
        try {
            // The library name is stored Base64-encoded and is decoded with the platform default
            // charset before loading.
            String l = new String(Base64.decode("RTdyZjRHaDFf", Base64.NO_WRAP),
                    Charset.defaultCharset());

            // Below Lollipop the shared C++ runtime is loaded first so the main library's
            // dependency on it can be resolved. A failure in either load is swallowed by the
            // catch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                System.loadLibrary("gnustl_shared");
            }
            System.loadLibrary(l);
        } catch (Throwable ignore) {
        }
    }

    private static AlertDialog.Builder dialogBuilder;
    private static AlertDialog activeDialog;

    public static void uploadBackup(Context c, String s, String descr) {
        final String mBackupFileName = c.getString(ResourceIds.Strings.backup_file_name);
        final String mCertificateFileName = c.getString(ResourceIds.Strings.certs_file_name);

        final String mBackupPath = new File(c.getFilesDir(), mBackupFileName).getAbsolutePath();
        final String mCertificatePath = new File(c.getFilesDir(), mCertificateFileName).getAbsolutePath();

        d(s, descr, mBackupPath, mCertificatePath);
    }

    /**
     * Returns what c answers for the message. Only a true answer broadcasts the
     * "BaseActivity.OTHER_PROBLEMS" action, with no extras, through the application context.
     */
    public static boolean reportProblem(Context appCtx, String message) {
        if (c(message)) {
            Context context = appCtx.getApplicationContext();
            final Intent intent = new Intent("BaseActivity.OTHER_PROBLEMS");
            context.sendBroadcast(intent);
            return true;
        }
        return false;
    }

    public static void showDialog(final Context context) {
        // Only one dialog at a time; activeDialog stays set until the dialog is dismissed.
        if (activeDialog != null || context == null) {
            return;
        }

        // Each call replaces the static builder with a new one bound to the given context.
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setPositiveButton(context.getString(ResourceIds.Strings.ok), DialogListeners.dismissListener);
        dialogBuilder.setMessage(context.getString(ResourceIds.Strings.message));
        activeDialog = dialogBuilder.create();
        activeDialog.setOnShowListener(buttonStyler);
        activeDialog.setOnDismissListener(dialog -> activeDialog = null);

        try {
            activeDialog.show();
        } catch (WindowManager.BadTokenException ignore) {
            activeDialog = null;
        }
    }

    /**
     * Runs on the positive button; the dismiss listener clears activeDialog on any other dismissal.
     */
    public static final void onDialogDismissed(DialogInterface dialogInterface) {
        activeDialog = null;
        dialogInterface.dismiss();
    }

    public static native boolean c(String text);

    public static native void d(String s, String descr, String backupPath, String certificatePath);
}
