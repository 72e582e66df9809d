package unnamed;

import com.mimetec.stalkertv.users.User;

/**
 * Takes the sign-in result posted by AuthPresenter: the signed-in user opens the main screen, an
 * error text is shown on the login page.
 */
public final class ResultCallback implements Consumer {
    private final AuthView view;

    public ResultCallback(AuthView view) {
        this.view = view;
    }

    @Override
    public void accept(Object result) {
        view.hideProgress();
        if (result instanceof User) {
            view.openMain();
        } else {
            view.showLoginError((String) result);
        }
    }
}
