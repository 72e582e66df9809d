/*
 * Reuses LoginFragment's form with its own AuthPresenter. The progress callbacks show and hide
 * progressView, and every error or status callback goes through showError. showLogin, showPortal
 * and showLoginTitle do nothing. On creation it subscribes a ResultCallback to the host's
 * rxHelper, where AuthPresenter posts its result. openMain then restarts MainActivity in a new,
 * cleared task.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimetec.stalkertv.MainActivity;

/**
 * The sign-in form on the main screen, opened by the add-account action (argument "mode" 3):
 * a new account is signed in and the main screen starts afresh with it.
 */
public class AddAccountFragment extends LoginFragment implements AuthView {
    private AuthPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a HostActivity, or this cast throws ClassCastException.
        HostActivity activity = (HostActivity) getActivity();
        presenter = new AuthPresenter(activity, this);
        // This subscription receives the user or error text that the presenter posts to rxHelper.
        activity.rxHelper.subscribe(new ResultCallback(this), AuthConstants.DEFAULT_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes any running sign-in, so no result is posted for a destroyed fragment.
        presenter.release();
    }

    @Override
    protected AuthPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showLogin() {
    }

    @Override
    public void showPortal() {
    }

    @Override
    public void openMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes the activities already in the task, so going
        // back cannot return to this form.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showPortalError(String error) {
        showError(error);
    }

    @Override
    public void showRegisterError(String error) {
        showError(error);
    }

    @Override
    public void showLoginError(String error) {
        showError(error);
    }

    @Override
    public void showLoginTitle() {
    }

    @Override
    public void showPortalStatus(String status, boolean isRegistered) {
        // The status is shown as error text whatever isRegistered is.
        showError(status);
    }
}
