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
    public final void accept(Object result) {
        ApiResponse response = (ApiResponse) result;
        if (!response.isError()) {
            int status = response.code;
            if (status == 1005) {
                view.onStatusRejected();
                return;
            } else {
                view.onUserLoaded(response.data, user);
                return;
            }
        }
        view.showUnknownError(user);
    }
}
