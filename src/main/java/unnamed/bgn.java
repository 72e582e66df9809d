package unnamed;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Second check of the integrity timer: emits whether the client still allows its requests.
 */
final class bgn implements Action1<Emitter<Boolean>> {
    private final ApiClient client;

    bgn(ApiClient client) {
        this.client = client;
    }

    @Override
    public void call(Emitter<Boolean> emitter) {
        ApiClient.applyFlagAlt(emitter, client.retryEnabled);
    }
}
