package unnamed;

import com.mada.madatv.R;

final class PasswordErrorCallback implements bzp {
	private final MovieInfoFragment owner;

	@Override
	public final void a(Object err) {
		ToastUtils.show(owner.requireContext(), R.string.fragment_tv_channels_dialog_parent_password_unknown);
	}

	PasswordErrorCallback(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
