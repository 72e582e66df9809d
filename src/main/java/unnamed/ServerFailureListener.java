/*
 * Stateless dialog listener, shared through INSTANCE, that ignores the dialog and calls
 * HostActivity.onServerFailure.
 */
package unnamed;

final class ServerFailureListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new ServerFailureListener();

    private ServerFailureListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onServerFailure();
    }
}
