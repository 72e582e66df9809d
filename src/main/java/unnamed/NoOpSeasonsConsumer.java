package unnamed;

/**
 * Ignores errors from loading seasons; use the shared instance.
 */
final class NoOpSeasonsConsumer implements Consumer
{
    static final Consumer instance = new NoOpSeasonsConsumer();

    private NoOpSeasonsConsumer() {}

    @Override
    public void accept(Object throwable) {}
}
