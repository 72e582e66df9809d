/*
 * Presenter contract for the accounts screen: row actions, view attach and detach, and diffing
 * user lists.
 */
package unnamed;

import com.mimetec.stalkertv.users.User;

import java.util.List;

interface AccountsPresenter extends UserListAdapter.ItemListener,
        MvpPresenter<AccountsView> {
    void updateUsers(List<User> oldUsers, List<User> users);
}
