package unnamed;

import com.mimetec.stalkertv.users.User;

/**
 * A successful response with code 1005 reports a rejected status, and any other successful code
 * passes the data on. A failure hides progress and shows a generic error.
 */
final class AccountSaveCallback implements Consumer {
    private final AccountsView view;
    private final User user;

    AccountSaveCallback(AccountsView view, User user) {
        this.view = view;
        this.user = user;
    }

    @Override
    public final void accept(Object obj) {
        AccountsView accountsView = this.view;
        User user = this.user;
        ServerResponse response = (ServerResponse) obj;
        if (response.isSuccessful()) {
            int status = response.code;
            if (status == 1005) {
                accountsView.onStatusRejected();
                return;
            } else {
                accountsView.onUserLoaded(response.getData(), user);
                return;
            }
        }
        accountsView.hideProgress();
        accountsView.showError(new ErrorMessage());
    }
}
