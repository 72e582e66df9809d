/*
 * Drives the accounts screen. While a view is attached, it forwards each list from the users
 * stream to showUsers and turns row actions into view calls or a login request. It also diffs old
 * and new lists into single add and remove calls. Both subscriptions are released on detach.
 */
package unnamed;

import com.mimetec.stalkertv.users.User;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

final class AccountsPresenterImpl extends BasePresenter<AccountsView>
        implements UserListAdapter.ItemListener, AccountsPresenter {
    private Subscription usersSubscription;
    /**
     * Package-visible handle to the running login so it can be cancelled; detachView unsubscribes
     * it.
     */
    Subscription loginSubscription;

    @Override
    public void attachView(AccountsView view) {
        super.attachView(view);

        // Each user-list emission goes to showUsers on the main thread. Errors go to NoOpUsersErrorConsumer
        // and are ignored.
        usersSubscription = AppState.getInstance().users
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> this.view.showUsers(list), NoOpUsersErrorConsumer.INSTANCE::call);
    }

    @Override
    public void detachView() {
        super.detachView();

        if (usersSubscription != null) {
            usersSubscription.unsubscribe();
            usersSubscription = null;
        }

        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
    }

    @Override
    public void onAction(User item, int action) {
        // Actions that arrive while no view is attached are dropped.
        if (isViewAttached()) {
            AccountsView view = this.view;

            switch (action) {
                case 3:
                    this.view.showOptions(item);
                    break;
                case 1:
                    this.view.confirmDelete(item);
                    break;
                case 0:
                    view.openEditor(item);
                    break;
                case 2: {
                    // Login chain: on subscribe, DeleteCompleteAction shows the cancellable wait
                    // dialog and clears the row's error. Results and errors arrive on the main
                    // thread and go to AccountSaveCallback or ReloadUserCallback. The wait dialog
                    // is dismissed after either one.
                    loginSubscription = item.login(null, true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new DeleteCompleteAction(this, view, item))
                            .doAfterTerminate(AppUtils::dismissWaitDialog)
                            .subscribe(new AccountSaveCallback(view, item),
                                    new ReloadUserCallback(view, item)::call);
                    break;
                }
            }
        }
    }

    @Override
    public void updateUsers(List<User> oldList, List<User> newList) {
        if (isViewAttached() && oldList != null && newList != null) {
            List<User> oldClone = new ArrayList<>();
            List<User> newClone = new ArrayList<>();
            List<User> removedUsers = new ArrayList<>();
            List<User> addedUsers = new ArrayList<>();

            oldClone.addAll(oldList);
            newClone.addAll(newList);

            oldClone.removeAll(newClone);
            removedUsers.addAll(oldClone);

            oldClone.clear();
            oldClone.addAll(oldList);
            newClone.removeAll(oldClone);
            addedUsers.addAll(newClone);

            // Removals run before additions. Added users are appended, so they keep the new list's
            // order but land after the existing rows.
            for (User user : removedUsers) {
                view.removeUser(user);
            }

            for (User user : addedUsers) {
                view.addUser(user);
            }
        }
    }
}
