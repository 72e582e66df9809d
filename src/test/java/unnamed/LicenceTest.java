/*
 * Checks the licence behaviour of HostActivity and ApiClient. A started activity shows a refusal
 * dialog, and LicenceStatusHandler replaces it with one message dialog per status code. Activation
 * against a PurchaseStub server fails with HTTP 402. The OTHER_PROBLEMS broadcast keeps at most
 * one AlertDialog showing. The TimerTask built by ApiClient's constructor clears retryEnabled once
 * one of its checks fails. The main looper is drained after each step so posted UI work has run
 * before assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.mada.madatv.R;
import com.mimetec.portal.PurchaseStub;

import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** Licence dialogs, activation, the problem report and the integrity timer, kept in force. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private HostActivity startActivity() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Idling runs the work the activity posts on start, including showing the licence dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads a MessageDialog's text through R.id.dialogMessage.
     */
    private static String message(MessageDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString();
    }

    @Test
    public void startedActivityShowsTheRefusalAndItsButtonClosesTheApp() {
        HostActivity activity = startActivity();

        assertTrue(activity.licenceDialog.isShowing());
        assertEquals(app.getString(R.string.licence_dialog_failed), message(activity.licenceDialog));

        activity.licenceDialog.findViewById(R.id.positiveButton).performClick();
        // The refusal's positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachStatusShowsItsOwnMessage() {
        HostActivity activity = startActivity();
        LicenceStatusHandler handler = new LicenceStatusHandler(activity);
        // Each pair is a status code and the string resource its dialog must show.
        int[][] cases = {{1, R.string.licence_dialog_failed}, {3, R.string.licence_not_in_market},
                {4, R.string.licence_server_failure}, {5, R.string.licence_over_quota},
                {6, R.string.licence_dialog_device_limit}, {9, R.string.licence_connect_to_market},
                {12, R.string.licence_timeout}, {257, R.string.licence_contacting_server}, {-7, R.string.licence_dialog_error}};
        for (int[] c : cases) {
            // The previous dialog is kept so the loop can show that each status dismisses it and
            // shows a fresh one.
            MessageDialog before = activity.licenceDialog;
            handler.onLicenceStatus(c[0]);
            assertFalse(before.isShowing());
            assertTrue(activity.licenceDialog.isShowing());
            assertEquals("status " + c[0], app.getString(c[1]), message(activity.licenceDialog));
        }
        MessageDialog last = activity.licenceDialog;
        handler.onLicenceStatus(0);
        // Status 0 leaves the last dialog object in place.
        assertSame(last, activity.licenceDialog);
    }

    @Test
    public void activationWithoutPurchaseIsAnError() {
        PurchaseStub purchase = PurchaseStub.start();
        // This system property points activation at the PurchaseStub server. It is cleared in
        // finally so that it cannot leak into other tests.
        System.setProperty("stalkertv.activation.url", purchase.baseUrl());
        try {
            ApiResult<ActivationResponse> result = ApiClient.getInstance(app).activate("00:1A:79:00:00:01", "SERIAL1", "SN1");
            assertTrue(result.isError());
            assertEquals(402, result.httpCode);
            // Exactly one request reached the purchase server.
            assertEquals(1, purchase.requestCount());
        } finally {
            System.clearProperty("stalkertv.activation.url");
            purchase.close();
        }
    }

    @Test
    public void problemBroadcastShowsOneReportDialogUntilDismissed() {
        startActivity();
        // the broadcast of ErrorReporter.reportProblem (its native gate answers "no problem" here)
        Intent problem = new Intent("BaseActivity.OTHER_PROBLEMS");
        app.sendBroadcast(problem);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric tracks the most recently shown AlertDialog.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());

        app.sendBroadcast(problem);
        shadowOf(Looper.getMainLooper()).idle();
        // A repeat broadcast while the dialog is showing adds no new dialog.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button dismisses it, so the next broadcast must build a new dialog.
        assertFalse(first.isShowing());
        app.sendBroadcast(problem);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        // closed with the back key: the next report shows a dialog again
        second.cancel();
        // Idling lets the cancel finish before the next broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(problem);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(second, third);
        // The positive button closes the third dialog as well.
        third.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void integrityCombinationFailsWhenOneCheckFails() throws Exception {
        // an installed app is signed; Robolectric's package has no signature of its own
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820001")};
        // A new instance is built directly so its constructor runs after the signature has been
        // set.
        ApiClient client = new ApiClient(app);
        // the delayed task that ApiClient's constructor schedules (its first anonymous class)
        Class<?> taskClass = Class.forName("unnamed.ApiClient$1");
        // An anonymous class has exactly one constructor, so index 0 is always it.
        java.lang.reflect.Constructor<?> constructor = taskClass.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        TimerTask task = (TimerTask) constructor.newInstance(client, app); // the client and the context it captures

        task.run();
        // With the default settings, a run leaves retryEnabled on.
        assertTrue(client.retryEnabled);

        ShadowSettings.setAdbEnabled(true);
        task.run();
        // Once ADB is enabled, the same task turns retryEnabled off, so one failing check is
        // enough.
        assertFalse(client.retryEnabled);
    }
}
