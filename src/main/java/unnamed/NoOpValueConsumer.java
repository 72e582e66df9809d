/*
 * A single shared Consumer that discards every value passed to accept.
 */
package unnamed;

public final class NoOpValueConsumer implements Consumer {

    public static final Consumer INSTANCE = new NoOpValueConsumer();

    private NoOpValueConsumer() {
    }

    @Override
    public final void accept(Object value) {
    }

}
