/*
 * Runnable that opens the ErrorReporter dialog for the receiver's activity, read when run rather
 * than when constructed.
 */
package unnamed;

import com.mimetec.errors.ErrorReporter;

final class ReceiverRunnable implements Runnable {
    private final HostReceiver receiver;

    ReceiverRunnable(final HostReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        ErrorReporter.showDialog(this.receiver.activity);
    }
}
