/*
 * Turns a licence status code into a message dialog on the host activity. Each handled code has
 * its own message string and shared listener. Every dialog branch dismisses the dialog held in the
 * activity's licenceDialog field, then builds and initialises a new MessageDialog, sets its title,
 * message and listener, stores it in that field and shows it unless the activity is finishing. The
 * newest dialog is kept in that field, so the next status call dismisses it rather than stacking a
 * second dialog on top.
 */
package unnamed;

import com.mada.madatv.R;

final class LicenceStatusHandler implements LicenceStatusListener {
    /**
     * The activity whose licenceDialog field each dialog branch dismisses and replaces.
     */
    private final HostActivity activity;

    LicenceStatusHandler(final HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLicenceStatus(final int status) {
        switch (status) {
            // Status 0 shows no dialog and leaves any current licence dialog on screen.
            case 0:
                break;
            case 3:
                final HostActivity activity = this.activity;

                // Dismissing first keeps the old dialog from staying shown once the field points
                // at the new one.
                if (activity.licenceDialog != null)
                    activity.licenceDialog.dismiss();
                // A new dialog is built for each status; a dismissed one is not reused.
                activity.licenceDialog = new MessageDialog(activity);
                activity.licenceDialog.init();
                activity.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity.licenceDialog.setMessage(R.string.licence_not_in_market);
                activity.licenceDialog.setListener(NotInMarketListener.INSTANCE);
                // On a finishing activity show is skipped, but the new dialog is still stored in
                // licenceDialog.
                if (!activity.isFinishing()) activity.licenceDialog.show();

                break;
            // All branches share the licence_dialog_title string; status 1, for example, pairs
            // licence_dialog_failed with LicenceDialogFailedListener.
            case 1:
                final HostActivity activity9 = this.activity;

                if (activity9.licenceDialog != null)
                    activity9.licenceDialog.dismiss();
                activity9.licenceDialog = new MessageDialog(activity9);
                activity9.licenceDialog.init();
                activity9.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity9.licenceDialog.setMessage(R.string.licence_dialog_failed);
                activity9.licenceDialog.setListener(LicenceDialogFailedListener.INSTANCE);
                if (!activity9.isFinishing()) activity9.licenceDialog.show();

                break;
            // Status 6 leads to the device-limit message, whose listener calls
            // HostActivity.onDeviceLimit.
            case 6:
                final HostActivity activity8 = this.activity;

                if (activity8.licenceDialog != null)
                    activity8.licenceDialog.dismiss();
                activity8.licenceDialog = new MessageDialog(activity8);
                activity8.licenceDialog.init();
                activity8.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity8.licenceDialog.setMessage(R.string.licence_dialog_device_limit);
                activity8.licenceDialog.setListener(DeviceLimitListener.INSTANCE);
                if (!activity8.isFinishing()) activity8.licenceDialog.show();

                break;
            // Status 12 pairs licence_timeout with TimeoutListener and follows the same dismiss,
            // build and show steps.
            case 12:
                final HostActivity activity4 = this.activity;

                if (activity4.licenceDialog != null)
                    activity4.licenceDialog.dismiss();
                activity4.licenceDialog = new MessageDialog(activity4);
                activity4.licenceDialog.init();
                activity4.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity4.licenceDialog.setMessage(R.string.licence_timeout);
                activity4.licenceDialog.setListener(TimeoutListener.INSTANCE);
                if (!activity4.isFinishing()) activity4.licenceDialog.show();

                break;
            // Status 9 leads to ConnectToMarketListener, which calls
            // HostActivity.onConnectToMarket.
            case 9:
                final HostActivity activity3 = this.activity;

                if (activity3.licenceDialog != null)
                    activity3.licenceDialog.dismiss();
                activity3.licenceDialog = new MessageDialog(activity3);
                activity3.licenceDialog.init();
                activity3.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity3.licenceDialog.setMessage(R.string.licence_connect_to_market);
                activity3.licenceDialog.setListener(ConnectToMarketListener.INSTANCE);
                if (!activity3.isFinishing()) activity3.licenceDialog.show();

                break;
            // Cases are not in numeric order; each is matched by exact value, so 257 is handled on
            // its own.
            case 257:
                final HostActivity activity2 = this.activity;

                if (activity2.licenceDialog != null)
                    activity2.licenceDialog.dismiss();
                activity2.licenceDialog = new MessageDialog(activity2);
                activity2.licenceDialog.init();
                activity2.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity2.licenceDialog.setMessage(R.string.licence_contacting_server);
                activity2.licenceDialog.setListener(ContactingServerListener.INSTANCE);
                if (!activity2.isFinishing()) activity2.licenceDialog.show();

                break;
            case 5:
                final HostActivity activity5 = this.activity;

                if (activity5.licenceDialog != null)
                    activity5.licenceDialog.dismiss();
                activity5.licenceDialog = new MessageDialog(activity5);
                activity5.licenceDialog.init();
                activity5.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity5.licenceDialog.setMessage(R.string.licence_over_quota);
                activity5.licenceDialog.setListener(OverQuotaListener.INSTANCE);
                if (!activity5.isFinishing()) activity5.licenceDialog.show();

                break;
            // Status 4 is the last named case; its branch ends in break like the others, so no
            // case falls into default.
            case 4:
                final HostActivity activity6 = this.activity;

                if (activity6.licenceDialog != null)
                    activity6.licenceDialog.dismiss();
                activity6.licenceDialog = new MessageDialog(activity6);
                activity6.licenceDialog.init();
                activity6.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity6.licenceDialog.setMessage(R.string.licence_server_failure);
                activity6.licenceDialog.setListener(ServerFailureListener.INSTANCE);
                if (!activity6.isFinishing()) activity6.licenceDialog.show();
                break;

            // Any status not listed above, for example 2, 7 or 256, gets licence_dialog_error with
            // UnknownErrorListener.
            default:
                final HostActivity activity7 = this.activity;

                if (activity7.licenceDialog != null)
                    activity7.licenceDialog.dismiss();
                activity7.licenceDialog = new MessageDialog(activity7);
                activity7.licenceDialog.init();
                activity7.licenceDialog.setTitle(R.string.licence_dialog_title);
                activity7.licenceDialog.setMessage(R.string.licence_dialog_error);
                activity7.licenceDialog.setListener(UnknownErrorListener.INSTANCE);
                if (!activity7.isFinishing()) activity7.licenceDialog.show();

                break;
        }
    }
}
