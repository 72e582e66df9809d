/*
 * Stateless dialog listener, shared through INSTANCE, that ignores the dialog and calls
 * HostActivity.onLicenceFailed.
 */
package unnamed;

final class LicenceDialogFailedListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new LicenceDialogFailedListener();

    private LicenceDialogFailedListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onLicenceFailed();
    }
}
