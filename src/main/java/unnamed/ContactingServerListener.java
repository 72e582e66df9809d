package unnamed;

/**
 * A stateless shared instance. The dialog action ignores the dialog and calls
 * HostActivity.onContactingServer.
 */
final class ContactingServerListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new ContactingServerListener();

    private ContactingServerListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onContactingServer();
    }
}
