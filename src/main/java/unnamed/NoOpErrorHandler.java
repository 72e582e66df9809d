/*
 * Shared error handler that drops every Throwable, used for the categories and row-click streams.
 */
package unnamed;

import rx.functions.Action1;

final class NoOpErrorHandler implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new NoOpErrorHandler();

    private NoOpErrorHandler() {
    }

    @Override
    public final void call(Throwable error) {
    }
}
