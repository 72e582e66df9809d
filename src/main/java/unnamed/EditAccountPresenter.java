/*
 * Checks an account's new login and password by signing in with them, then updates the screen from
 * the reply. Only the login is set on the user; the password goes to login, and the other
 * parameters are not used. Any rejection or failure resets the user's state and shows an error,
 * and an account that was current is set as current again once accepted.
 */
package unnamed;

import android.text.TextUtils;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Signs in with an account's changed login and password; the portal's acceptance stores them.
 */
public final class EditAccountPresenter extends BasePresenter<EditAccountView> {
    private Subscription subscription;

    @Override
    public void detachView() {
        // Unsubscribing on detach keeps a reply that arrives after the screen has gone from
        // reaching it.
        super.detachView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * The account editor (mode 1) changes only the login and the password; the portal and the
     * other account fields stay as stored. An edited current account stays the current user.
     */
    void updateUser(User user, String login, String password, String name, String portal,
                    String alternativePortal, String macAddress, int mode, boolean useAlternativePortal) {
        if (!isViewAttached() || user == null) {
            return;
        }
        view.clearErrors();
        view.showLoading();
        // This is read before the login changes, so an accepted current account can be set as
        // current again.
        final boolean current = user.equals(AppState.getInstance().user);
        user.setLogin(login);
        subscription = user.login(password, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    // Code 1005 gets the old-version message instead of the portal's text.
                    if (response.code == 1005) {
                        user.resetState();
                        view.showOldVersionError();
                    } else if (!response.isError()) {
                        if (current) {
                            AppState.getInstance().setUser(user);
                        }
                        view.finishEditing();
                    } else {
                        user.resetState();
                        // The message is the mapped string resource if there is one, else the
                        // portal's own text, else the unknown-error string.
                        Integer message = ApiResult.ERROR_MESSAGES.get(response.message);
                        if (message != null) {
                            view.showError(message);
                        } else if (!TextUtils.isEmpty(response.message)) {
                            view.showError(response.message);
                        } else {
                            view.showError(R.string.unknown_error);
                        }
                    }
                }, error -> {
                    // A failed request resets the user even if the view has gone; only the screen
                    // updates need it attached.
                    user.resetState();
                    if (isViewAttached()) {
                        view.hideLoading();
                        view.showError(R.string.unknown_error);
                    }
                });
    }
}
