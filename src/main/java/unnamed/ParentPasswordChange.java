/*
 * On subscription, sends the parent_password setting for the given user to the portal through
 * ApiClient.updateSettings, then emits true when the reply is not an error and completes. The
 * request blocks, so it runs on whichever scheduler the subscription uses.
 */
package unnamed;

import com.mimetec.stalkertv.app.App;
import com.mimetec.stalkertv.users.User;

import rx.Observable;
import rx.Subscriber;

/**
 * Sends a new parent password to the portal and emits whether the portal took it.
 */
final class ParentPasswordChange implements Observable.OnSubscribe<Boolean> {
    private final User user;
    private final String newPassword;

    ParentPasswordChange(User user, String newPassword) {
        this.user = user;
        this.newPassword = newPassword;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        ApiResponse response = ApiClient.getInstance(App.getInstance()).updateSettings(user, "parent_password", newPassword);
        // Nothing is emitted if the subscriber left while the request was running.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(!response.isError());
            subscriber.onCompleted();
        }
    }
}
