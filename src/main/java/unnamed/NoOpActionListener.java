package unnamed;

/**
 * Stateless Consumer that discards every value; its private constructor leaves INSTANCE as the
 * only instance.
 */
public final class NoOpActionListener implements Consumer {

    public static final Consumer INSTANCE = new NoOpActionListener();

    @Override public final void accept(Object value) {
    }

    private NoOpActionListener() {
        super();
    }
}
