/*
 * Shared error handler for favourite-state subscriptions. It ignores the error by calling an empty
 * static method.
 */
package unnamed;

final class MoviesNoOpConsumer implements Consumer
{
    static final Consumer instance = new MoviesNoOpConsumer();

    private MoviesNoOpConsumer() {}

    @Override
    public void accept(Object throwable) {
        MoviesFragment.doNothing();
    }
}
