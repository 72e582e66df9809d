/*
 * Singleton consumer that ignores every value; the ping chain passes its results here.
 */
package unnamed;

final class SuccessConsumer implements Consumer {

    static final Consumer INSTANCE = new SuccessConsumer();

    private SuccessConsumer() {
    }

    @Override
    public final void accept(Object value) {
    }

}
