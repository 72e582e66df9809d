package unnamed;

import rx.functions.Action1;

/**
 * Result of the integrity timer: a failed check stops the client's requests and the session.
 */
final class bgr implements Action1<Boolean> {
    private final ApiClient client;

    bgr(ApiClient client) {
        this.client = client;
    }

    @Override
    public void call(Boolean passed) {
        if (!passed) {
            client.retryEnabled = false;
            SafeStorage.getInstance(client.context).disableSession();
        }
    }
}
