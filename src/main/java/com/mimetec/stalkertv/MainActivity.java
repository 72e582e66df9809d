/*
 * Runs the main screen and decides which fragment fills R.id.main_fragment, both on launch and on
 * each new intent. navigateOnStart chooses between the add-account form, a ping followed by
 * routing for a signed-in user, the home screen followed by the accounts list, the sign-in
 * activity, and the plain home screen. The choice depends on the launch intent, the signed-in user
 * and the saved accounts. onCreate creates the subscription container and fragment manager before
 * navigateOnStart uses them, and it lays out the logo. On a fresh start it also shows any message
 * in the intent and starts RecentService. Both Rx subscriptions made here are collected in
 * subscriptions and cancelled together in onDestroy.
 */
package com.mimetec.stalkertv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentFrameLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimetec.stalkertv.services.RecentService;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import unnamed.AccountsFragment;
import unnamed.AddAccountFragment;
import unnamed.ApiClient;
import unnamed.AlignmentDefaults;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.HostActivity;
import unnamed.LogoParams;
import unnamed.MainFragmentRouter;
import unnamed.MediaLogoLoader;
import unnamed.MessageDialog;
import unnamed.OverlayController;
import unnamed.PingCallback;
import unnamed.Preferences;
import unnamed.RxWrapper;
import unnamed.ThemeUtils;
import unnamed.ToastUtils;
import unnamed.ViewBackgroundUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends HostActivity {
    public static final String ACTION_SHOW_MESSAGE = "com.mada.madatv.SHOW_MESSAGE";

    private MessageDialog messageDialog;

    public PercentFrameLayout rootLayout;
    public ImageView logoView;

    private OverlayController overlayController;
    public FragmentManager fragmentManager;
    public CompositeSubscription subscriptions;

    /**
     * A user counts as signed in only when present and when isValid() returns true.
     */
    private static boolean isUserLoggedIn(User user) {
        return user != null && user.isValid();
    }

    public final void navigateOnStart(boolean skipHomeFragment) {
        // While the licence-message preference is true, no navigation happens at all.
        if (Preferences.get(this).getBoolean("show_licence_message", false)) {
            return;
        }

        AppState appState = AppState.getInstance();
        User user = AppState.getInstance().user;
        // hasAccounts is false for both a null and an empty account list.
        boolean hasAccounts = appState.storage.getAccounts() != null && appState.storage.getAccounts().size() > 0;

        // For example, skipHomeFragment false with no valid user always gives HomeFragment, even
        // with saved accounts. skipHomeFragment true with no valid user and no accounts opens
        // AuthActivity. Inside this branch, an ADD_ACCOUNT launch action wins over the user check.
        if (skipHomeFragment || isUserLoggedIn(user)) {

            final Intent launchIntent = getIntent();
            if ("com.mada.madatv.ADD_ACCOUNT".equals(launchIntent.getAction())) {
                final Fragment addAccountFragment = new AddAccountFragment();

                final Bundle bundle = new Bundle();
                final int mode = 3;
                bundle.putInt("mode", mode);
                addAccountFragment.setArguments(bundle);

                AppUtils.replaceFragment(fragmentManager, R.id.main_fragment, addAccountFragment, skipHomeFragment);
            } else {
                if (isUserLoggedIn(user)) {
                    ApiClient client = ApiClient.getInstance(this);
                    // The ping runs on the IO scheduler and MainFragmentRouter handles its result
                    // on the main thread. Adding it to subscriptions lets onDestroy cancel a ping
                    // that is still running.
                    subscriptions.add(RxWrapper.wrap(() -> client.request(user, "/ping", "GET", null, new PingCallback(client).type))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MainFragmentRouter(this, skipHomeFragment, user, appState)));
                } else if(hasAccounts) {
                    // HomeFragment is committed first, and AccountsFragment then replaces it, with
                    // skipHomeFragment passed as replaceFragment's last argument.
                    fragmentManager.beginTransaction()
                            .replace(R.id.main_fragment, new HomeFragment())
                            .commit();

                    AppUtils.replaceFragment(fragmentManager, R.id.main_fragment, new AccountsFragment(), skipHomeFragment);
                } else {
                    // With no valid user and no saved accounts, sign-in is started as a separate
                    // activity over this one.
                    startActivity(new Intent(this, AuthActivity.class));
                }
            }
        } else {
            AppUtils.replaceFragment(fragmentManager, R.id.main_fragment, new HomeFragment(), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A tablet created in portrait starts SplashActivity and requests sensor landscape. The
        // rest of onCreate still runs.
        if (getResources().getBoolean(R.bool.isTablet) &&
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            startActivity(new Intent(this, SplashActivity.class));

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        // Both must exist before navigateOnStart, which adds to subscriptions and replaces
        // fragments through fragmentManager.
        subscriptions = new CompositeSubscription();
        fragmentManager = getSupportFragmentManager();

        setContentView(R.layout.activity_main);
        rootLayout = (PercentFrameLayout) findViewById(R.id.rootLayout);
        logoView = (ImageView) findViewById(R.id.logoView);

        // position and scale the logo according to the configured alignment
        LogoParams logoParams = AlignmentDefaults.logoParams;
        PercentFrameLayout.LayoutParams layoutParams = (PercentFrameLayout.LayoutParams) logoView.getLayoutParams();
        layoutParams.gravity = logoParams.gravity;
        if (logoParams.hasTopMargin) {
            // getFraction with base and pbase of 1 returns the raw fraction, so a resource of 5%
            // yields 0.05, which is the form topMarginPercent takes.
            layoutParams.getPercentLayoutInfo().topMarginPercent =
                    getResources().getFraction(R.dimen.logo_top_margin_percent, 1, 1);
        }
        logoView.setScaleType(logoParams.scaleType);

        // The signed-in user's portal theme colours the screen and may replace the logo.
        User user = AppState.getInstance().user;
        if (isUserLoggedIn(user)) {
            // MediaLogoLoader receives user changes on the main thread. The subscription is
            // cancelled with the others in onDestroy.
            subscriptions.add(user.observeChanges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MediaLogoLoader(this)));
        }

        // Only a fresh start handles the intent's message, logout flag and navigation and starts
        // the service. After recreation, the fragments restored by the fragment manager stay in
        // place.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            final String message = intent.getStringExtra("message");

            if (!TextUtils.isEmpty(message)) {
                AppUtils.showMessageNotification(this, message);
            }

            boolean notifyLogout = intent.getBooleanExtra("notifyLogout", false);
            boolean skipHomeFragment = intent.getBooleanExtra("isNeedSkipGuideFragment", false);
            // The logout flag is cleared on the intent object itself, so later reads of
            // getIntent() see false.
            intent.putExtra("notifyLogout", false);

            if (notifyLogout) {
                ToastUtils.show(this, R.string.fragment_login_login_again, Toast.LENGTH_LONG);
            }

            Preferences.get(this).getBoolean("show_about", true);
            navigateOnStart(skipHomeFragment);

            // From Android O a service started from the background must use
            // startForegroundService. Older releases use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, RecentService.class));
            } else {
                startService(new Intent(this, RecentService.class));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // navigateOnStart reads getIntent(), so the new intent replaces the launch intent first.
        setIntent(intent);
        navigateOnStart(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        // The root background and the logo image are cleared so that the destroyed views no longer
        // reference their drawables.
        ViewBackgroundUtils.setBackground(rootLayout, null);

        logoView.setImageDrawable(null);

        if (messageDialog != null) {
            messageDialog.dismiss();
        }

        if (overlayController != null) {
            overlayController.release();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up behaves exactly like Back.
        onBackPressed();
        return true;
    }
}
