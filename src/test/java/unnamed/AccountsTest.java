/*
 * Drives MainActivity's accounts screen against a PortalStub server that each test starts and
 * closes. Accounts are stored with SignedIn.signIn before the activity is built, so the app lists
 * them as soon as it starts. The static helpers find the fragment in R.id.main_fragment and the
 * row whose text starts with a login followed by "@". They then click views and poll with
 * SignedIn.await until the expected fragment or view state appears. MenuTest reuses openAccounts,
 * signInFromList and shown to reach the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.AuthActivity;
import com.mimetec.stalkertv.MainActivity;
import com.mimetec.stalkertv.SignedIn;
import com.mimetec.stalkertv.users.User;

import java.lang.reflect.Constructor;
import java.util.List;

import static com.mimetec.stalkertv.SignedIn.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The accounts screen against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Each test gets its own started server; tests close it to make portal calls fail.
     */
    private PortalStub portal;

    @Before
    public void setUp() {
        portal = PortalStub.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, including aFailedSignInShowsTheErrorOnTheRow, which has already
        // closed the server once.
        portal.close();
    }


    /**
     * Returns the fragment now in R.id.main_fragment, or null when there is none. Callers re-read
     * it inside each poll because screens replace one another there.
     */
    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Starts the app with a signed-in user: it pings the portal and lists the accounts. */
    static AccountsFragment openAccounts() {
        // setup() runs create, start and resume, so the app starts its portal calls at once.
        // Callers store at least one account first, because the wait below needs a list row.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both checks are needed: row() reads laid-out child views, so an item only in the adapter
        // is not enough.
        await(() -> shown(activity) instanceof AccountsFragment
                && ((RecyclerView) shown(activity).getView().findViewById(R.id.account_list)).getChildCount() > 0);
        return (AccountsFragment) shown(activity);
    }

    /**
     * Scans only the RecyclerView's attached children. For example, login "basic" matches text
     * "basic@…" but not "basic2@…". When nothing matches, it throws an AssertionError carrying the
     * login instead of returning null.
     */
    static View row(AccountsFragment accounts, String login) {
        RecyclerView list = accounts.getView().findViewById(R.id.account_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.account_text)).getText().toString().startsWith(login + "@")) {
                return row;
            }
        }
        // Fails the calling test outright, so callers never get a null row.
        throw new AssertionError(login);
    }

    /** Taps an account's row and waits for the main menu. */
    static MenuFragment signInFromList(AccountsFragment accounts, String login) {
        // The activity is read before the click because the accounts fragment is about to be
        // replaced, and a detached fragment's getActivity() returns null.
        FragmentActivity activity = accounts.getActivity();
        row(accounts, login).findViewById(R.id.account_root_view).performClick();
        await(() -> shown(activity) instanceof MenuFragment);
        return (MenuFragment) shown(activity);
    }

    /**
     * Opens a row's option sheet through its option icon, waits for the sheet's dialog to show,
     * then clicks the entry with the given id, such as R.id.user_edit_text_view or
     * R.id.user_delete_text_view.
     */
    private static void openOptions(AccountsFragment accounts, String login, int action) {
        row(accounts, login).findViewById(R.id.option_image_view).performClick();
        // getDialog() is null until the sheet's dialog exists, so it is checked before isShowing()
        // and findViewById.
        await(() -> accounts.sheet.getDialog() != null && accounts.sheet.getDialog().isShowing());
        accounts.sheet.getDialog().findViewById(action).performClick();
    }

    @Test
    public void storedAccountsAreListedAndATapSignsInWithOne() {
        // Two accounts are stored before the activity starts, so the list must reach two items.
        SignedIn.signIn(portal, "basic", "basic");
        SignedIn.signIn(portal, "demo", "demo");
        AccountsFragment accounts = openAccounts();
        // openAccounts returns after the first row appears; this waits until the adapter holds
        // both.
        await(() -> accounts.adapter.getItemCount() == 2);

        signInFromList(accounts, "basic");
        // After the tap, AppState's current user is the tapped account.
        assertEquals("basic", AppState.getInstance().user.getLogin());
    }

    @Test
    public void aFailedSignInShowsTheErrorOnTheRow() {
        SignedIn.signIn(portal, "demo", "demo");
        AccountsFragment accounts = openAccounts();
        // Closing the server after the list is up makes the next sign-in fail, and the row shows
        // R.string.unknown_error.
        portal.close();
        row(accounts, "demo").findViewById(R.id.account_root_view).performClick();
        // The row is looked up again on each poll because the RecyclerView may rebind or replace
        // its views.
        await(() -> row(accounts, "demo").findViewById(R.id.error_text_view).getVisibility() == View.VISIBLE);
        assertEquals(accounts.getString(R.string.unknown_error),
                ((TextView) row(accounts, "demo").findViewById(R.id.error_text_view)).getText().toString());
    }

    @Test
    public void editChecksTheNewCredentialsWithThePortalAndSavesThem() {
        SignedIn.signIn(portal, "basic", "basic");
        AccountsFragment accounts = openAccounts();
        FragmentActivity activity = accounts.getActivity();
        openOptions(accounts, "basic", R.id.user_edit_text_view);
        // The editor's view is awaited as well, since the fields are found through getView().
        await(() -> shown(activity) instanceof EditAccountFragment && shown(activity).getView() != null);
        EditAccountFragment editor = (EditAccountFragment) shown(activity);
        EditText login = editor.getView().findViewById(R.id.login_auth_edit_text);
        EditText password = editor.getView().findViewById(R.id.password_auth_edit_text);
        // The editor opens prefilled with the stored login.
        assertEquals("basic", login.getText().toString());

        password.setText("wrong");
        // Done is sent from the password field. The wrong password is refused by the portal and
        // shown as the password layout's error, while the stored account keeps its login.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String refused = editor.getString(R.string.server_api_login_password_incorrect);
        // getError() is null until the portal's reply arrives, so it is checked before toString().
        await(() -> editor.passwordLayout.getError() != null && refused.equals(editor.passwordLayout.getError().toString()));
        assertEquals("basic", AppState.getInstance().storage.getAccounts().get(0).getLogin());

        // Switching both fields to another valid login replaces the edited account instead of
        // adding one, leaving exactly one stored account with the new credentials.
        login.setText("demo");
        password.setText("demo");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> shown(activity) instanceof AccountsFragment);
        List<User> stored = AppState.getInstance().storage.getAccounts();
        assertEquals(1, stored.size());
        assertEquals("demo", stored.get(0).getLogin());
        assertEquals("demo", stored.get(0).getPassword());

        // The edited account is still the current one: deleting it unsets it and the guide shows.
        assertEquals("demo", AppState.getInstance().user.getLogin());
        // A new AccountsFragment is shown after the editor closes, so the earlier accounts
        // reference is not reused.
        AccountsFragment edited = (AccountsFragment) shown(activity);
        // Waits for the rebuilt list to lay out its single row before row() is used.
        await(() -> edited.getView() != null && ((RecyclerView) edited.getView().findViewById(R.id.account_list)).getChildCount() == 1);
        openOptions(edited, "demo", R.id.user_delete_text_view);
        await(() -> edited.dialog != null && edited.dialog.isShowing());
        // Confirms the delete in the dialog the option opened.
        edited.dialog.findViewById(R.id.delete_portal_text_view).performClick();
        await(() -> shown(activity) instanceof HomeFragment);
        // Deleting the current account clears AppState's user and swaps in HomeFragment.
        assertNull(AppState.getInstance().user);
    }

    @Test
    public void deleteAsksFirstAndAddOpensSignIn() {
        SignedIn.signIn(portal, "basic", "basic");
        SignedIn.signIn(portal, "demo", "demo");
        AccountsFragment accounts = openAccounts();
        await(() -> accounts.adapter.getItemCount() == 2);

        openOptions(accounts, "basic", R.id.user_delete_text_view);
        await(() -> accounts.dialog != null && accounts.dialog.isShowing());
        // Cancelling first checks that the confirmation dialog alone removes nothing: both
        // accounts stay stored.
        accounts.dialog.findViewById(R.id.cancel_delete_portal_text_view).performClick();
        assertEquals(2, AppState.getInstance().storage.getAccounts().size());

        openOptions(accounts, "basic", R.id.user_delete_text_view);
        // The dialog already exists from the first round, so only isShowing() is polled.
        await(() -> accounts.dialog.isShowing());
        accounts.dialog.findViewById(R.id.delete_portal_text_view).performClick();
        // Confirming removes "basic" from both the adapter and storage, leaving "demo".
        await(() -> accounts.adapter.getItemCount() == 1);
        List<User> stored = AppState.getInstance().storage.getAccounts();
        assertEquals(1, stored.size());
        assertEquals("demo", stored.get(0).getLogin());

        accounts.getView().findViewById(R.id.add_button).performClick();
        // Robolectric records started intents; the add button must have started AuthActivity.
        Intent next = shadowOf(accounts.getActivity()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doneOnTheEditorOfAnUnknownAccountSavesNothing() {
        SignedIn.signIn(portal, "demo", "demo");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditAccountFragment editor = new EditAccountFragment();
        Bundle arguments = new Bundle();
        // The userHash 12345 is expected to match no stored account, as the test name says.
        arguments.putInt("userHash", 12345);
        editor.setArguments(arguments);
        // commitNow attaches the editor at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, editor).commitNow();

        EditText password = editor.getView().findViewById(R.id.password_auth_edit_text);
        password.setText("basic");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Draining the main looper lets any posted save run before the check, so an unchanged
        // password means nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("demo", AppState.getInstance().storage.getAccounts().get(0).getPassword());
    }

    @Test
    public void addAccountReachesTheRunningApp() {
        SignedIn.signIn(portal, "demo", "demo");
        // The controller is kept so that a later intent can reach the same running activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> shown(controller.get()) instanceof AccountsFragment);

        // newIntent hands the ADD_ACCOUNT action to the activity that is already running, which
        // must switch to AddAccountFragment.
        controller.newIntent(new Intent("com.mada.madatv.ADD_ACCOUNT"));
        await(() -> shown(controller.get()) instanceof AddAccountFragment);
    }

    @Test
    public void addAccountFromTheSystemOpensTheAddAccountScreenWithNoUserSignedIn() throws Exception {
        SignedIn.signIn(portal, "demo", "demo");
        // The account stays stored but no user is current.
        AppState.getInstance().setUser(null);
        // The authenticator is a nested class with a Context constructor, reached by reflection.
        // setAccessible allows calling it from this package.
        Constructor<?> authenticator = Class.forName("com.mimetec.stalkertv.users.AuthenticatorService$Authenticator")
                .getDeclaredConstructor(Context.class);
        authenticator.setAccessible(true);
        // addAccount returns a Bundle whose KEY_INTENT entry is the Intent to launch. The nulls
        // fill the response, token type, features and options parameters.
        Intent intent = ((AbstractAccountAuthenticator) authenticator.newInstance(RuntimeEnvironment.getApplication()))
                .addAccount(null, User.ACCOUNT_TYPE, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Launching MainActivity with that Intent must open AddAccountFragment, even with no
        // current user.
        await(() -> shown(activity) instanceof AddAccountFragment);
    }
}
