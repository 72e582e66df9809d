package unnamed;

import android.content.Context;

import com.mada.madatv.R;

import rx.functions.Action1;

/**
 * Shows a failed parent password look-up as the "unknown password" toast.
 */
final class ErrorHandler implements Action1<Throwable> {
    private final Context context;

    ErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public void call(Throwable error) {
        Logger.log(error);
        ToastUtils.show(context, R.string.fragment_tv_channels_dialog_parent_password_unknown);
    }
}
