/*
 * Shared error callback that ignores every throwable, so a stream error is swallowed.
 */
package unnamed;

import rx.functions.Action1;

final class NoOpErrorConsumer implements Action1<Throwable> {

    static final Action1<Throwable> NO_OP = new NoOpErrorConsumer();

    private NoOpErrorConsumer() { }

    @Override
    public final void call(Throwable error) { }
}
