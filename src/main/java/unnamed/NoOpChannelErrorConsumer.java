package unnamed;

/**
 * Stateless singleton whose a ignores its argument, so every caller shares INSTANCE.
 */
final class NoOpChannelErrorConsumer implements bzp {

    static final bzp INSTANCE = new NoOpChannelErrorConsumer();

    @Override
    public final void a(Object object) {

    }

    private NoOpChannelErrorConsumer() {

    }

}
