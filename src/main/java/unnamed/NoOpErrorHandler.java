package unnamed;

/**
 * Shared stateless handler that ignores whatever it receives.
 */
final class NoOpErrorHandler implements bzp {
    static final bzp INSTANCE = new NoOpErrorHandler();

    private NoOpErrorHandler() {
    }

    @Override
    public final void a(Object obj) {
    }
}
