package unnamed;

/**
 * A stateless shared instance. The dialog action ignores the dialog and calls
 * HostActivity.onUnknownError.
 */
final class UnknownErrorListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new UnknownErrorListener();

    private UnknownErrorListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onUnknownError();
    }
}
