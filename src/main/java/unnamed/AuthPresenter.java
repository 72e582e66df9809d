package unnamed;

import android.text.TextUtils;

import com.mada.madatv.R;
import com.mimetec.stalkertv.users.User;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Signs in with a portal address, login and password: checks that the portal answers, then signs
 * in through User.login (portal version, authentication, stored credentials) and makes the account
 * the current user. The result, the user or an error text, is posted to the host's rxHelper.
 */
public final class AuthPresenter {
    private final HostActivity host;
    private final AuthView view;
    private Subscription subscription;

    public AuthPresenter(HostActivity host, AuthView view) {
        this.host = host;
        this.view = view;
    }

    public void signIn(String portal, String login, String password) {
        view.showProgress();
        final User user = new User(host, portal, login, password);
        final ApiClient client = ApiClient.getInstance(host);
        subscription = Observable.fromCallable(() -> client.checkUrlExists(user))
                .subscribeOn(Schedulers.io())
                .flatMap(response -> response.isError() ? Observable.just(response) : user.login(null, true))
                .map(response -> toResult(user, response))
                .subscribe(host.rxHelper::post,
                        error -> host.rxHelper.post(host.getString(AuthConstants.DEFAULT_ERROR)));
    }

    private Object toResult(User user, ApiResponse response) {
        if (response.code == 1005) {
            return host.getString(R.string.fragment_launcher_dialog_old_version);
        }
        if (response.isError()) {
            Integer text = ApiResult.ERROR_MESSAGES.get(response.message);
            if (text != null) {
                return host.getString(text);
            }
            if (response.code == 404) {
                return host.getString(R.string.auth_portal_not_found);
            }
            if (response.code == 1000) {
                return host.getString(R.string.server_api_no_internet);
            }
            return TextUtils.isEmpty(response.message) ? host.getString(AuthConstants.DEFAULT_ERROR) : response.message;
        }
        AppState.getInstance().setUser(user);
        return user;
    }

    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
