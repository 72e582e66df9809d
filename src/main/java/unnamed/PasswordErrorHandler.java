package unnamed;

import com.mada.madatv.R;

final class PasswordErrorHandler implements bzp {
	private final MovieInfoFragment owner;

	@Override
	public final void a(final Object err) {
		ToastUtils.show(owner.requireContext(), R.string.fragment_tv_channels_dialog_parent_password_unknown);
	}

	PasswordErrorHandler(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
