/*
 * Calls the accounts presenter makes on its screen: list updates by whole list or single user,
 * per-row errors, wait and message dialogs, navigation to the editor or other screens, and the
 * delete and options prompts. AccountsFragment implements it.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.mimetec.stalkertv.users.User;

import java.util.List;

interface AccountsView extends MvpView {
    void showUsers(List<User> users);

    void addUser(User user);

    void removeUser(User user);

    void openEditor(User user);

    void showErrorFor(String error, User user);

    void showUnknownError(User user);

    void showCancelDialog(DialogInterface.OnCancelListener onCancelListener);

    void showOldVersionDialog();

    void openScreen(Fragment screen);

    void popAll();

    void confirmDelete(User user);

    void showOptions(User user);

    void onUserLoaded(Object data, User user);

    void onStatusRejected();
}
