package unnamed;

/**
 * A stateless shared instance. The dialog action ignores the dialog and calls
 * HostActivity.onTimeout.
 */
final class TimeoutListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new TimeoutListener();

    private TimeoutListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onTimeout();
    }
}
