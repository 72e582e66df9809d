package unnamed;

/**
 * What the sign-in presenter and its results drive on the sign-in screen.
 */
public interface AuthView {
    void showProgress();

    void hideProgress();

    void showLogin();

    void showPortal();

    void openMain();

    void showPortalError(String error);

    void showRegisterError(String error);

    void showLoginError(String error);

    void showLoginTitle();

    void showPortalStatus(String status, boolean isRegistered);
}
