package unnamed;

import com.mimetec.stalkertv.users.User;

/**
 * A successful response with code 1005 reports a rejected status, and any other successful code
 * passes the data on. A failure shows a generic error on the user's row.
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
        ApiResponse response = (ApiResponse) obj;
        if (!response.isError()) {
            int status = response.code;
            if (status == 1005) {
                accountsView.onStatusRejected();
                return;
            } else {
                accountsView.onUserLoaded(response.data, user);
                return;
            }
        }
        accountsView.showUnknownError(user);
    }
}
