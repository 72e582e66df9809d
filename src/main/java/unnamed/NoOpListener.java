/*
 * A single shared instance; accept ignores any argument, null included, and has no side effects.
 */
package unnamed;

/**
 * Throws everything away.
 */
public final class NoOpListener implements Consumer {
    public static final Consumer INSTANCE = new NoOpListener();

    private NoOpListener() {
    }

    @Override
    public final void accept(Object ignore) {

    }
}
