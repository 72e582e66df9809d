package unnamed;

import rx.functions.Action1;

/**
 * Shared consumer that ignores its argument. It is used where errors are deliberately dropped.
 */
final class NoOpConsumer2 implements Action1<Throwable> {

    static final Action1<Throwable> NO_OP = new NoOpConsumer2();

    private NoOpConsumer2() { }

    @Override
    public final void call(Throwable error) { }
}
