/*
 * Singleton consumer that ignores every value; the ping chain passes its errors here.
 */
package unnamed;

final class ErrorConsumer implements Consumer {

    static final Consumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void accept(Object value) {
    }

}
