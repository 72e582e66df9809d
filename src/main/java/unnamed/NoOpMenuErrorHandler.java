/*
 * Shared error handler that ignores errors from the movie menu's selected-movie subscription.
 */
package unnamed;

final class NoOpMenuErrorHandler implements Consumer
{
    static final Consumer instance = new NoOpMenuErrorHandler();

    private NoOpMenuErrorHandler() {}

    @Override
    public void accept(Object throwable) {}
}
