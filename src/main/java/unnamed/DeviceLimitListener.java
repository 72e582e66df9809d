/*
 * Stateless dialog listener, shared through INSTANCE, that ignores the dialog and calls
 * HostActivity.onDeviceLimit.
 */
package unnamed;

final class DeviceLimitListener implements MessageDialog.DialogListener {
    static final MessageDialog.DialogListener INSTANCE = new DeviceLimitListener();

    private DeviceLimitListener() {
    }

    @Override
    public final void onAction(final MessageDialog dialog) {
        HostActivity.onDeviceLimit();
    }
}
