/*
 * Stateless dialog listener, shared through INSTANCE, that ignores the dialog and calls
 * HostActivity.onOverQuota.
 */
package unnamed;

final class OverQuotaListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new OverQuotaListener();

    private OverQuotaListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onOverQuota();
    }
}
