package unnamed;

import android.view.View;

import com.mimetec.stalkertv.AuthActivity;

/**
 * The OK button of the purchase-success dialog closes it.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    public PurchaseClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.successDialog.dismiss();
    }
}
