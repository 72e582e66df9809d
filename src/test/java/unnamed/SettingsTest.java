/*
 * Robolectric tests drive MainActivity's settings screen against a PortalStub server, signed in as
 * "demo". setUp waits for the accounts fragment the start puts in the main container, then
 * replaces it with a SettingsFragment. That fragment's child manager shows SettingsUserFragment in
 * its right pane first. Helpers open that pane's dialogs by button id, fill two fields, press the
 * positive button and wait for a toast. Results are checked in PortalStub's records, in AppState,
 * in started activity intents and in the preferences from Preferences.get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.mimetec.stalkertv.SignedIn.await;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.MainActivity;
import com.mimetec.stalkertv.SignedIn;
import com.mimetec.stalkertv.extensions.views.ExtendedEditText;
import com.mimetec.stalkertv.users.User;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.subscriptions.CompositeSubscription;

/** User settings and player settings against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private PortalStub portal;
    private User user;
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() {
        portal = PortalStub.start();
        // The signed-in user is kept for the parent password dialog the test opens directly.
        user = SignedIn.signIn(portal, "demo", "demo");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start's ping shows the accounts first; settings replace them after it.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof AccountsFragment);
        // Added only after the accounts are shown; see the comment above.
        settings = new SettingsFragment();
        AppUtils.replaceFragment(activity.getSupportFragmentManager(), R.id.main_fragment, settings, true);
        // Both conditions are needed: the settings view exists, and its right pane holds the user
        // settings.
        await(() -> settings.getView() != null && content() instanceof SettingsUserFragment);
    }

    @After
    public void tearDown() {
        portal.close();
    }

    /**
     * Returns the right pane's current fragment, which may be null or of any type. Callers
     * therefore test its type before casting.
     */
    private Object content() {
        return settings.getChildFragmentManager().findFragmentById(R.id.settingsRightContentFragment);
    }

    /**
     * Assumes the click shows a MessageDialog that becomes the latest dialog; otherwise the cast
     * fails.
     */
    private MessageDialog openDialog(int button) {
        ((SettingsUserFragment) content()).getView().findViewById(button).performClick();
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets both fields, then presses the positive button. A test can call this repeatedly on the
     * same open dialog.
     */
    private static void confirm(MessageDialog dialog, int firstField, String firstText, int secondField, String secondText) {
        ((EditText) dialog.findViewById(firstField)).setText(firstText);
        ((EditText) dialog.findViewById(secondField)).setText(secondText);
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    private void awaitToast(int text) {
        // The resource is resolved once, then compared with the latest toast on each poll.
        String expected = activity.getString(text);
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void parentPasswordIsCheckedAgainstThePortalAndChangedThere() {
        MessageDialog dialog = openDialog(R.id.parentPasswordButton);
        // An empty new password is rejected with its own message.
        confirm(dialog, R.id.oldParentPasswordField, "0000", R.id.newParentPasswordField, "");
        awaitToast(R.string.activity_settings_parent_password_is_empty);
        // A wrong old password is rejected, and the stored password stays "0000".
        confirm(dialog, R.id.oldParentPasswordField, "9999", R.id.newParentPasswordField, "4321");
        awaitToast(R.string.activity_settings_parent_password_do_not_match);
        assertEquals("0000", portal.parentPassword("demo"));

        // The correct old password changes the password on the server and closes the dialog.
        confirm(dialog, R.id.oldParentPasswordField, "0000", R.id.newParentPasswordField, "4321");
        awaitToast(R.string.activity_settings_parent_password_changed);
        assertEquals("4321", portal.parentPassword("demo"));
        assertFalse(dialog.isShowing());

        // The TV and movie screens' password dialog now takes the new password.
        boolean[] accepted = {false};
        // The same helper and the same user are used, so this shows that the password change took
        // effect on the server.
        MessageDialog check = AppUtils.showParentPasswordDialog(activity, user, new CompositeSubscription(),
                new AppUtils.PasswordDialogCallback() {
                    @Override
                    public void onPasswordCorrect() {
                        accepted[0] = true;
                    }

                    @Override
                    public void onPasswordCancelled() {
                    }
                });
        ((EditText) check.findViewById(R.id.passwordField)).setText("4321");
        check.findViewById(R.id.positiveButton).performClick();
        // The callback runs only after the entered password has been checked, so it is awaited.
        await(() -> accepted[0]);
    }

    @Test
    public void feedbackNeedsAValidAddressAndStartsTheMail() {
        MessageDialog dialog = openDialog(R.id.feedbackButton);
        // The address is rejected before any mail is started.
        confirm(dialog, R.id.emailField, "not an address", R.id.feedbackField, "Hello");
        awaitToast(R.string.activity_settings_email_incorrect);

        confirm(dialog, R.id.emailField, "viewer@example.com", R.id.feedbackField, "Hello");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // consumes each intent it returns.
        Intent[] mail = new Intent[1];
        await(() -> (mail[0] = shadowOf(app).getNextStartedActivity()) != null);
        // A SENDTO intent with a mailto URI; the body must carry both the message and the address.
        assertEquals(Intent.ACTION_SENDTO, mail[0].getAction());
        assertEquals("mailto", mail[0].getData().getScheme());
        String body = mail[0].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Hello") && body.contains("viewer@example.com"));
    }

    @Test
    public void exitLogsOutAndResetAlsoClearsTheStoredState() {
        Application app = RuntimeEnvironment.getApplication();
        // Exit clears the current user but keeps one stored account, then restarts MainActivity.
        openDialog(R.id.exitButton).findViewById(R.id.positiveButton).performClick();
        assertNull(AppState.getInstance().user);
        assertEquals(1, AppState.getInstance().storage.getAccounts().size());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Written before the reset, so the assert below can show that reset clears the player
        // preferences too.
        Preferences.get(app).edit().putInt("buffer_size", 5000).apply();
        openDialog(R.id.resetButton).findViewById(R.id.positiveButton).performClick();
        assertNull(AppState.getInstance().user);
        // Unlike exit, reset also empties the stored accounts.
        assertEquals(0, AppState.getInstance().storage.getAccounts().size());
        assertFalse(Preferences.get(app).contains("buffer_size"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private View openPlayerSettings() {
        settings.getView().findViewById(R.id.settingsPlayerButton).performClick();
        // The current pane is captured before the click. The wait then needs a different
        // PlayerSettingsFragment instance, which matters when one is already shown.
        Object before = content();
        await(() -> content() instanceof PlayerSettingsFragment && content() != before
                && ((PlayerSettingsFragment) content()).getView() != null);
        return ((PlayerSettingsFragment) content()).getView();
    }

    private static int languageIndex(Spinner spinner, String iso3) {
        // Starts at 1, so position 0 is never cast to Locale. If no later item has the code, it
        // fails with that code as the message.
        for (int i = 1; i < spinner.getCount(); i++) {
            if (((Locale) spinner.getItemAtPosition(i)).getISO3Language().equals(iso3)) {
                return i;
            }
        }
        throw new AssertionError(iso3);
    }

    @Test
    public void playerSettingsAreSavedAtOnceAndShownAgain() {
        SharedPreferences preferences = Preferences.get(activity);
        View view = openPlayerSettings();
        Spinner players = view.findViewById(R.id.playerSpinner);
        // Three choices, which createPlayerEngine maps by index 0, 1 and 2 to the engines checked
        // below.
        assertEquals(3, players.getCount());
        assertEquals(AndroidPlayerEngine.class, AppUtils.createPlayerEngine(activity, 0).getClass());
        assertEquals(DefaultController.class, AppUtils.createPlayerEngine(activity, 1).getClass());
        assertEquals(ContextController.class, AppUtils.createPlayerEngine(activity, 2).getClass());

        View bufferRow = view.findViewById(R.id.bufferSliderContainer);
        // The row takes the key only once it has focus. One right step stores 1250, which the
        // reopened screen shows as 1.25 seconds.
        bufferRow.requestFocus();
        bufferRow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1250, preferences.getInt("buffer_size", 0));
        players.setSelection(2);
        // The proxy control is a FrameLayout wrapping a CheckBox, as the reopened check below
        // shows. Turning it on enables the server field.
        view.findViewById(R.id.udpProxyCheckBox).performClick();
        ExtendedEditText server = view.findViewById(R.id.udpProxyServerField);
        assertTrue(server.isEnabled());
        // Text that is not a valid host is coloured red. A host:port pair is not.
        server.setText("no such host!");
        assertEquals(Color.RED, server.getCurrentTextColor());
        server.setText("127.0.0.1:1234");
        assertFalse(Color.RED == server.getCurrentTextColor());
        Spinner audio = view.findViewById(R.id.audioLangSpinner);
        audio.setSelection(languageIndex(audio, "fra"));
        Spinner subtitles = view.findViewById(R.id.subtitlesLangSpinner);
        subtitles.setSelection(languageIndex(subtitles, "deu"));
        // Switches hardware decoding off; the read below defaults to true, so only a stored false
        // passes.
        view.findViewById(R.id.hardwareDecodingButton).performClick();
        // These three are awaited; the proxy and decoding values are then read directly.
        await(() -> preferences.getInt("player", 0) == 2 && "fra".equals(preferences.getString("audio_language", null))
                && "deu".equals(preferences.getString("subtitle_language", null)));
        assertTrue(preferences.getBoolean("udp_proxy", false));
        assertEquals("127.0.0.1:1234", preferences.getString("udp_proxy_server", null));
        assertFalse(preferences.getBoolean("hardware_decoding", true));

        // A fresh PlayerSettingsFragment reads every stored value back into its controls.
        View reopened = openPlayerSettings();
        assertEquals("1.25 " + activity.getString(R.string.seconds_short),
                ((TextView) reopened.findViewById(R.id.bufferText)).getText().toString());
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.playerSpinner)).getSelectedItemPosition());
        assertTrue(((CheckBox) ((FrameLayout) reopened.findViewById(R.id.udpProxyCheckBox)).getChildAt(0)).isChecked());
        assertEquals("127.0.0.1:1234", ((EditText) reopened.findViewById(R.id.udpProxyServerField)).getText().toString());
        assertEquals("fra", ((Locale) ((Spinner) reopened.findViewById(R.id.audioLangSpinner)).getSelectedItem()).getISO3Language());
        assertEquals("deu", ((Locale) ((Spinner) reopened.findViewById(R.id.subtitlesLangSpinner)).getSelectedItem()).getISO3Language());
        assertFalse(((Switch) reopened.findViewById(R.id.hardwareDecodingSwitch)).isChecked());
    }
}
