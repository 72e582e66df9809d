/*
 * Stateless dialog listener, shared through INSTANCE, that ignores the dialog and calls
 * HostActivity.onConnectToMarket.
 */
package unnamed;

final class ConnectToMarketListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new ConnectToMarketListener();

    private ConnectToMarketListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onConnectToMarket();
    }
}
