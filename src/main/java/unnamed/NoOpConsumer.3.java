package unnamed;

/**
 * A stateless consumer that ignores its argument; use the shared instance.
 */
final class NoOpConsumer implements Consumer
{
    static final Consumer instance = new NoOpConsumer();

    private NoOpConsumer() {}

    @Override
    public void accept(Object o) {}
}
