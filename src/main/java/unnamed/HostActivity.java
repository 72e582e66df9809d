package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.mimetec.licence.LicenceChecker;
import com.mimetec.stalkertv.MainActivity;
import com.mimetec.stalkertv.users.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every activity: the current user, the licence dialog, results handed to the screen and
 * the app's broadcasts (a message to show, other problems, a lost connection) while it is started.
 */
public class HostActivity extends BaseActivity {
    public static final String ACTION_CONNECTION_LOST = "com.mada.madatv.CONNECTION_LOST";

    public MessageDialog licenceDialog;
    public final RxHelper rxHelper = new RxHelper();
    private HostReceiver receiver;

    public static User getCurrentUser() {
        return AppState.getInstance().user;
    }

    // The started activity that the licence dialogs' hooks act on.
    private static HostActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LicenceChecker.check(this, new LicenceStatusHandler(this));
    }

    // Licence hooks: the store's page, a new check, or the app closed.
    public static void onNotInMarket() {
        openMarket();
    }

    public static void onConnectToMarket() {
        openMarket();
    }

    public static void onDeviceLimit() {
        closeApp();
    }

    public static void onOverQuota() {
        closeApp();
    }

    public static void onServerFailure() {
        closeApp();
    }

    public static void onLicenceFailed() {
        closeApp();
    }

    public static void onUnknownError() {
        closeApp();
    }

    public static void onTimeout() {
        if (current != null) {
            current.licenceDialog.dismiss();
            LicenceChecker.check(current, new LicenceStatusHandler(current));
        }
    }

    public static void onContactingServer() {
        if (current != null) {
            current.licenceDialog.dismiss();
        }
    }

    private static void openMarket() {
        if (current != null) {
            try {
                current.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + current.getPackageName())));
            } catch (ActivityNotFoundException ignore) {
            }
            closeApp();
        }
    }

    private static void closeApp() {
        if (current != null) {
            current.licenceDialog.dismiss();
            current.finishAffinity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        current = this;
        receiver = new HostReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainActivity.ACTION_SHOW_MESSAGE);
        filter.addAction(BaseActivity.OTHER_PROBLEMS);
        filter.addAction(ACTION_CONNECTION_LOST);
        AppUtils.registerAppReceiver(this, receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (current == this) {
            current = null;
        }
        unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rxHelper.subscriptions.clear();
        if (licenceDialog != null) {
            licenceDialog.dismiss();
        }
    }

    /**
     * Hands results of background work to the activity's consumers on the main thread, for as
     * long as the activity lives.
     */
    public final class RxHelper {
        private final Subject<Object, Object> results = PublishSubject.create().toSerialized();
        final CompositeSubscription subscriptions = new CompositeSubscription();

        /**
         * Gives each posted result to consumer; a failure shows errorText.
         */
        public void subscribe(Consumer consumer, int errorText) {
            subscriptions.add(results.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, error -> ToastUtils.show(HostActivity.this, errorText)));
        }

        public void post(Object result) {
            results.onNext(result);
        }
    }
}
