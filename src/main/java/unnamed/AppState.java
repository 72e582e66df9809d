package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.mimetec.stalkertv.MainActivity;
import com.mimetec.stalkertv.app.App;
import com.mimetec.stalkertv.users.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The app's session: the stored accounts and the current user, kept across starts.
 */
public final class AppState {
    private static final String CURRENT_ACCOUNT = "current_account";
    private static AppState instance;

    private final Context context;
    public final Storage storage = new Storage();
    private final BehaviorSubject<List<User>> usersSubject = BehaviorSubject.create();
    /**
     * The stored accounts; emits again on every change.
     */
    public final Observable<List<User>> users = usersSubject.asObservable();
    /**
     * The signed-in user, or null.
     */
    public volatile User user;

    private AppState(Context context) {
        this.context = context.getApplicationContext();
        String current = Preferences.get(context).getString(CURRENT_ACCOUNT, null);
        for (User stored : storage.getAccounts()) {
            if (stored.getName().equals(current)) {
                user = stored;
            }
        }
        notifyUsersChanged();
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState(App.getInstance());
        }
        return instance;
    }

    public User getUser(int hash) {
        for (User stored : storage.getAccounts()) {
            if (stored.hashCode() == hash) {
                return stored;
            }
        }
        return null;
    }

    public void setUser(User user) {
        this.user = user;
        Preferences.get(context).edit()
                .putString(CURRENT_ACCOUNT, user == null ? null : user.getName())
                .apply();
    }

    public void notifyUsersChanged() {
        usersSubject.onNext(storage.getAccounts());
    }

    /**
     * Unsets the current user and starts the app afresh; notify shows the "sign in again" toast.
     */
    public void logout(boolean notify) {
        setUser(null);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notifyLogout", notify);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The portal refused the refresh token: the user has to sign in again.
     */
    public void setReloginRequired(boolean required) {
        if (required) {
            logout(true);
        }
    }

    /**
     * The accounts stored in Android's AccountManager.
     */
    public final class Storage {

        public List<User> getAccounts() {
            List<User> list = new ArrayList<>();
            for (Account account : AccountManager.get(context).getAccountsByType(User.ACCOUNT_TYPE)) {
                list.add(new User(context, account));
            }
            return list;
        }

        /**
         * Removes every account and the app's settings.
         */
        public void clear() {
            for (User stored : getAccounts()) {
                stored.remove();
            }
            Preferences.get(context).edit().clear().apply();
        }
    }
}
