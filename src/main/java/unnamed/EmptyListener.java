/*
 * A single shared Consumer that ignores every value passed to accept, null included.
 */
package unnamed;

/**
 * Do-nothing actor.
 */
public final class EmptyListener implements Consumer {
    public static final Consumer INSTANCE = new EmptyListener();

    private EmptyListener() {
    }

    @Override
    public final void accept(Object ignore) {

    }
}
