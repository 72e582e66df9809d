package unnamed;

import rx.Emitter;
import rx.functions.Action1;

/**
 * First check of the integrity timer: emits whether the client is enabled.
 */
final class bgm implements Action1<Emitter<Boolean>> {
    private final ApiClient client;

    bgm(ApiClient client) {
        this.client = client;
    }

    @Override
    public void call(Emitter<Boolean> emitter) {
        ApiClient.applyFlag(emitter, ApiClient.isEnabled());
    }
}
