/*
 * Hosts the sign-in flow as a two-page pager, with login first and portal second, and acts as the
 * view that AuthPresenter drives. onCreate reuses any page fragments the fragment manager
 * restored, builds the page list from them and creates the presenter last, so callbacks from the
 * presenter's constructor onward find the list and pager set. The callbacks switch pages, route
 * every error to the login page, toggle the progress bar and, on success, open MainActivity in a
 * new task. Back and Up step one page back until the first page is reached.
 */
package com.mimetec.stalkertv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.mimetec.stalkertv.widget.LockableViewPager;
import com.mada.madatv.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AuthConstants;
import unnamed.AuthPage;
import unnamed.AuthPagerAdapter;
import unnamed.AuthPresenter;
import unnamed.AuthView;
import unnamed.AppUtils;
import unnamed.HideKeyboardClickListener;
import unnamed.HostActivity;
import unnamed.LoginFragment;
import unnamed.PortalFragment;
import unnamed.PurchaseClickListener;
import unnamed.RegisterFragment;
import unnamed.ResultCallback;
import unnamed.ThemeUtils;

public class AuthActivity extends HostActivity implements AuthView {
    private LockableViewPager viewPager;
    private View progressBar;

    private PortalFragment portalFragment;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;

    public AuthPresenter authPresenter;
    public AlertDialog successDialog;
    private List<? extends AuthPage> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tablets are held in sensor landscape, requested before the theme and layout are set up.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.root_layout).setOnClickListener(new HideKeyboardClickListener(this));

        // Fragments restored after recreation are matched by simple class name, so these fields
        // point at the instances the fragment manager already holds. A new instance is made only
        // when no match is found, as on a first launch.
        Fragment restoredPortal = findFragment(PortalFragment.class.getSimpleName());
        Fragment restoredLogin = findFragment(LoginFragment.class.getSimpleName());
        Fragment restoredRegister = findFragment(RegisterFragment.class.getSimpleName());

        portalFragment = restoredPortal == null ? new PortalFragment() : (PortalFragment) restoredPortal;
        loginFragment = restoredLogin == null ? new LoginFragment() : (LoginFragment) restoredLogin;
        registerFragment = restoredRegister == null ? new RegisterFragment() : (RegisterFragment) restoredRegister;

// order of pages
        pages = Arrays.asList(loginFragment, portalFragment);

        viewPager = (LockableViewPager) findViewById(R.id.auth_view_pager);
        progressBar = findViewById(R.id.auth_progress_bar);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.auth_portal_address_title);
        }

        AuthPagerAdapter adapter = new AuthPagerAdapter(getSupportFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        authPresenter = new AuthPresenter(this, this);
        rxHelper.subscribe(new ResultCallback(this), AuthConstants.DEFAULT_ERROR);
    }

    /**
     * Scans the fragments attached to the support fragment manager and returns the first one whose
     * simple class name equals which, or null when none matches.
     */
    private Fragment findFragment(String which) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            String className = fragment.getClass().getSimpleName();
            if (className.equals(which)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * AuthView implementation
     */
    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showLogin() {
        // The position comes from the pages list, so login is 0 and portal is 1. Reordering the
        // list moves them without touching this method.
        final int position = pages.indexOf(loginFragment);
        viewPager.setCurrentItem(position);
    }

    @Override
    public final void showPortal() {
        final int position = pages.indexOf(portalFragment);
        viewPager.setCurrentItem(position);
    }

    @Override
    public final void openMain() {
        final Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task, this one
        // included, so Back from the main screen does not come back to sign-in.
        final int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        intent.addFlags(flags);

        this.startActivity(intent);
    }

    /**
     * Portal and registration errors both appear on the login page, which showLoginError brings
     * into view first.
     */
    @Override
    public final void showPortalError(String errorText) {
        showLoginError(errorText);
    }

    @Override
    public final void showRegisterError(String errorText) {
        showLoginError(errorText);
    }

    @Override
    public final void showLoginError(String errorText) {
        selectFragment(loginFragment);
        loginFragment.showError(errorText);
    }

    @Override
    public final void showLoginTitle() {
        // The login title format receives an empty string for its placeholder. titleView may be
        // null at this point, so the text is also stored in the fragment's title field.
        final String title = String.format(getString(R.string.auth_login_title), "");
        if (loginFragment.titleView != null) {
            loginFragment.titleView.setText(title);
        }
        loginFragment.title = title;
    }

    @Override
    public final void showPortalStatus(String errorText, boolean isRegistered) {
        selectFragment(portalFragment);
        // statusView is used without a null check, so the portal fragment's view must already
        // exist when this is called.
        portalFragment.statusView.setText(errorText);
        if (isRegistered) {
            // Inflated with no parent because setView places it inside the dialog. Its OK button
            // gets a PurchaseClickListener bound to this activity.
            final View successView = LayoutInflater.from(this).inflate(R.layout.dialog_success_purchase, null);
            View.OnClickListener clickListener = new PurchaseClickListener(this);
            successView.findViewById(R.id.purchase_button_ok).setOnClickListener(clickListener);

            // Kept in successDialog so that onStop can dismiss it.
            successDialog = new AlertDialog.Builder(this)
                    .setView(successView)
                    .create();

            successDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the pager backwards: from portal (1) it returns to login (0). Only on page 0
        // does the default back handling run.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up in the toolbar behaves exactly like Back.
        onBackPressed();
        return true;
    }

    private void selectFragment(Fragment fragment) {
        int position = pages.indexOf(fragment);
        // The pager is not touched when the page is already current.
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on stop so that the dialog is not left attached to the window of an activity
        // that is going away.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter created in onCreate, then hides the soft keyboard through the
        // focused view, if there is one.
        authPresenter.release();
        hideKeyboard();
    }

    public final void hideKeyboard() {
        if (getCurrentFocus() != null) {
            AppUtils.hideKeyboard(getCurrentFocus());
        }
    }
}
