package unnamed;

/**
 * Stateless singleton whose a ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpBatchErrorConsumer implements bzp {

    static final bzp INSTANCE = new NoOpBatchErrorConsumer();

    @Override
    public final void a(Object object) {

    }

    private NoOpBatchErrorConsumer() {

    }

}
