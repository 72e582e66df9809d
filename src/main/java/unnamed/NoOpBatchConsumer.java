package unnamed;

import rx.functions.Action1;

/**
 * Stateless singleton whose call ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpBatchConsumer implements Action1<Object> {

    static final Action1<Object> INSTANCE = new NoOpBatchConsumer();

    @Override
    public final void call(Object value) {

    }

    private NoOpBatchConsumer() {

    }

}
