/*
 * Shows the unknown-password toast when fetching the parent password fails for the info dialog,
 * leaving that dialog open.
 */
package unnamed;

import com.mada.madatv.R;

import rx.functions.Action1;

final class PasswordErrorHandler implements Action1 {
	private final MovieInfoFragment owner;

	@Override
	public final void call(final Object err) {
		ToastUtils.show(owner.requireContext(), R.string.fragment_tv_channels_dialog_parent_password_unknown);
	}

	PasswordErrorHandler(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
