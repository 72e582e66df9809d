package unnamed;

/**
 * Shared stateless handler that ignores whatever it receives.
 */
final class NoOpEmptyHandler implements bzp {
    static final bzp INSTANCE = new NoOpEmptyHandler();

    private NoOpEmptyHandler() {
    }

    @Override
    public final void a(Object obj) {
    }
}
