/*
 * Robolectric tests that drive MainActivity and AuthActivity against a local PortalStub. Each test
 * starts from freshApp, so the singletons left by earlier tests are dropped. The helpers read the
 * fragment in main_fragment and the class of the next started activity. Together the tests cover
 * the intro guide, a failed and a successful sign-in, the portal status, the background ping with
 * its notifications and message dialog, encrypted storage and restore, and clearing the user after
 * code 1003.
 */
package com.mimetec.stalkertv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.services.RecentService;
import com.mimetec.stalkertv.users.User;

import java.time.Duration;

import static com.mimetec.stalkertv.SignedIn.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import unnamed.AccountsFragment;
import unnamed.ApiResponse;
import unnamed.AppState;
import unnamed.ErrorMessage;
import unnamed.HomeFragment;
import unnamed.IntroStep;
import unnamed.LoginFragment;
import unnamed.MainFragmentRouter;
import unnamed.MessageDialog;
import unnamed.PortalFragment;

/** First start, sign-in, and a start with a stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    private PortalStub portal;
    private Context context;

    @Before
    public void setUp() {
        portal = PortalStub.start();
        context = SignedIn.freshApp();
    }

    @After
    public void tearDown() {
        // Removes the IO scheduler hook set by the ping test, so later tests use the real
        // schedulers.
        RxJavaHooks.reset();
        portal.close();
    }


    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static String nextStarted(FragmentActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when no activity was started, which lets callers poll it through await.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideWhichLeadsToSignIn() {
        // With no stored account and notifyLogout set, the start is expected to toast the
        // login-again text and show HomeFragment's intro pager.
        Intent intent = new Intent(context, MainActivity.class).putExtra("notifyLogout", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the posted main-thread work so that the toast and the pager exist before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.fragment_login_login_again), ShadowToast.getTextOfLatestToast());
        Fragment home = shown(activity);
        assertTrue(home instanceof HomeFragment);
        ViewPager pager = home.getView().findViewById(R.id.introPager);
        // There is one page per IntroStep, and the first child shown is the TV step.
        assertEquals(IntroStep.values().length, pager.getAdapter().getCount());
        TextView title = pager.getChildAt(0).findViewById(R.id.title);
        assertEquals(context.getString(IntroStep.TV.titleRes), title.getText().toString());

        home.getView().findViewById(R.id.introSignIn).performClick();
        assertEquals(AuthActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void skippingTheGuideWithoutAccountsOpensSignIn() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("isNeedSkipGuideFragment", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(AuthActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void signInStoresTheAccountAndOpensTheMainScreen() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                page = f.getView();
            }
        }
        View button = page.findViewById(R.id.signInButton);
        ((EditText) page.findViewById(R.id.portalField)).setText(portal.portalUrl());
        ((EditText) page.findViewById(R.id.loginField)).setText("demo");
        // The button stays disabled while the password field is empty, even with portal and login
        // filled in.
        assertFalse(button.isEnabled());

        ((EditText) page.findViewById(R.id.passwordField)).setText("wrong");
        button.performClick();
        TextView error = page.findViewById(R.id.loginError);
        // await polls because the login finishes off the main thread. A wrong password must show
        // the portal's error text and store no account.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.server_api_login_password_incorrect), error.getText().toString());
        assertTrue(AppState.getInstance().storage.getAccounts().isEmpty());

        ((EditText) page.findViewById(R.id.passwordField)).setText("demo");
        button.performClick();
        // The one-element array lets the lambda keep the started class for the assertion after
        // await.
        String[] next = new String[1];
        await(() -> (next[0] = nextStarted(activity)) != null);
        assertEquals(MainActivity.class.getName(), next[0]);
        // The first stored account is the new sign-in, and it is also the current user.
        User stored = AppState.getInstance().storage.getAccounts().get(0);
        assertEquals("demo", stored.getLogin());
        assertTrue(stored.isValid());
        assertEquals(stored, AppState.getInstance().user);
    }

    @Test
    public void aPortalStatusIsShownOnThePortalPage() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // After showPortalStatus and an idle, the text must appear in the statusView of the
        // PortalFragment on the current page.
        activity.showPortalStatus("Portal closed", false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.auth_view_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertEquals("Portal closed", ((PortalFragment) page).statusView.getText().toString());
    }

    @Test
    public void storedUserIsPingedInTheBackgroundThenSeesTheAccountsAndMessages() {
        SignedIn.signIn(portal, "demo", "demo");
        TestScheduler io = new TestScheduler();
        // Every IO scheduler use goes to the TestScheduler, so the ping waits for triggerActions.
        // The counts before and after show that it runs once, off the start path.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        Intent intent = new Intent(context, MainActivity.class).putExtra("message", "Portal news");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(0, portal.requestCount("/ping"));
        io.triggerActions();
        assertEquals(1, portal.requestCount("/ping"));
        await(() -> shown(activity) instanceof AccountsFragment);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The app's service, started with the screen, posts its own notification beside the message's.
        Robolectric.buildService(RecentService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // Advances the main looper clock by four seconds, then searches the shown dialogs for a
        // showing MessageDialog whose dialogMessage reads the intent's message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof MessageDialog && dialog.isShowing()
                    && "Portal news".equals(((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void signedInUserIsStoredEncryptedAndRestoredOnTheNextStart() {
        User user = SignedIn.signIn(portal, "demo", "demo");
        // The password in the AccountManager user data must not be the plain "demo".
        assertNotEquals("demo", AccountManager.get(context).getUserData(user.account, "password"));

        // freshApp drops the AppState and ApiClient singletons, so the new AppState must rebuild
        // the same user, with the same access token, from storage.
        SignedIn.freshApp();
        User restored = AppState.getInstance().user;
        assertEquals(user, restored);
        assertEquals(user.getAccessToken(), restored.getAccessToken());
        assertTrue(restored.isValid());
    }

    @Test
    public void timeoutOnStartClearsTheUser() {
        User user = SignedIn.signIn(portal, "demo", "demo");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shown(activity) instanceof AccountsFragment);
        // Feeds MainFragmentRouter a reply with code 1003. Afterwards the current user must be
        // cleared, the stored account must be unauthorized and ErrorMessage must be shown.
        new MainFragmentRouter(activity, false, user, AppState.getInstance()).accept(new ApiResponse<>(1003));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AppState.getInstance().user);
        assertFalse(AppState.getInstance().storage.getAccounts().get(0).isAuthorized());
        assertTrue(shown(activity) instanceof ErrorMessage);
    }
}
