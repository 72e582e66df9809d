package unnamed;

import rx.functions.Action1;

/**
 * Stateless singleton whose call ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpConsumer implements Action1<Object> {

    static final Action1<Object> INSTANCE = new NoOpConsumer();

    @Override
    public final void call(Object value) {

    }

    private NoOpConsumer() {

    }

}
