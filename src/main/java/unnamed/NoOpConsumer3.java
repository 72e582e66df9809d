package unnamed;

/**
 * Shared consumer that ignores its value.
 */
public final class NoOpConsumer3 implements Consumer {

    public static final Consumer INSTANCE = new NoOpConsumer3();

    private NoOpConsumer3() {
    }

    @Override
    public final void accept(Object value) {
    }

}
