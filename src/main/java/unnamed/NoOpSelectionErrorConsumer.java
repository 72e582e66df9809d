package unnamed;

import rx.functions.Action1;

/**
 * Stateless singleton whose call ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpSelectionErrorConsumer implements Action1<Throwable> {

    static final Action1<Throwable> INSTANCE = new NoOpSelectionErrorConsumer();

    @Override
    public final void call(Throwable error) {

    }

    private NoOpSelectionErrorConsumer() {

    }

}
