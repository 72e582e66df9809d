package unnamed;

/**
 * Stateless singleton whose a ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpConsumer implements bzp {

    static final bzp INSTANCE = new NoOpConsumer();

    @Override
    public final void a(Object o) {

    }

    private NoOpConsumer() {

    }

}
