package unnamed;

import rx.functions.Action1;

/**
 * Error of the integrity timer: a check that could not run counts as failed.
 */
final class bgs implements Action1<Throwable> {
    private final ApiClient client;

    bgs(ApiClient client) {
        this.client = client;
    }

    @Override
    public void call(Throwable error) {
        new bgr(client).call(false);
    }
}
