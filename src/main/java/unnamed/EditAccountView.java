/*
 * What the account editor presenter drives: errors given as a resource id or as text, optionally
 * with a cancel timer, loading and progress indicators, and the end of editing.
 */
package unnamed;

import android.content.DialogInterface;

interface EditAccountView extends MvpView {
    void showError(int message, int cancelTimer);

    void showError(CharSequence message, int cancelTimer);

    void showError(CharSequence message);

    void showError(int message);

    void clearErrors();

    void showMessage(int message);

    void navigateBack();

    void finishEditing();

    void showProgress(DialogInterface.OnCancelListener listener);

    void hideProgress();

    void showOldVersionError();

    void onComplete();

    void showLoading();

    void hideLoading();
}
