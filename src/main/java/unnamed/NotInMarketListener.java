/*
 * Stateless dialog listener, shared through INSTANCE, that ignores the dialog and calls
 * HostActivity.onNotInMarket.
 */
package unnamed;

final class NotInMarketListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new NotInMarketListener();

    private NotInMarketListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onNotInMarket();
    }
}
