package unnamed;

/**
 * Stateless singleton whose a ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpBatchConsumer implements bzp {

    static final bzp INSTANCE = new NoOpBatchConsumer();

    @Override
    public final void a(Object object) {

    }

    private NoOpBatchConsumer() {

    }

}
