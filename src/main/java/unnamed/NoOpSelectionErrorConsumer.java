package unnamed;

/**
 * Stateless singleton whose a ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpSelectionErrorConsumer implements bzp {

    static final bzp INSTANCE = new NoOpSelectionErrorConsumer();

    @Override
    public final void a(Object object) {

    }

    private NoOpSelectionErrorConsumer() {

    }

}
