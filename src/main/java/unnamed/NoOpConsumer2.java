package unnamed;

/**
 * Shared consumer that ignores its argument. It is used where errors are deliberately dropped.
 */
final class NoOpConsumer2 implements bzp {

    static final bzp NO_OP = new NoOpConsumer2();

    private NoOpConsumer2() { }

    @Override
    public final void a(Object o) { }
}
