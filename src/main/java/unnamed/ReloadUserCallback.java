/*
 * Ignores the value it receives and always reports an unknown error for its user on the accounts
 * view.
 */
package unnamed;

import com.mimetec.stalkertv.users.User;

final class ReloadUserCallback implements Consumer {
    private final AccountsView presenter;
    private final User user;

    ReloadUserCallback(AccountsView presenter, User user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public final void accept(Object value) {
        presenter.showUnknownError(user);
    }
}
