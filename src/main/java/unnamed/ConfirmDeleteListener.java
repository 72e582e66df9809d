/*
 * Delete button of the confirmation dialog: removes the stored account via User.remove, closes the
 * dialog and any open options sheet, then drops the row from the adapter.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.users.User;

final class ConfirmDeleteListener implements View.OnClickListener {
	private final AccountsFragment fragment;
	private final User user;

	ConfirmDeleteListener(AccountsFragment fragment, User user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		user.remove();

		if (fragment.dialog != null) {
			fragment.dialog.dismiss();
		}

		if (fragment.sheet != null) {
			fragment.sheet.dismiss();
		}

		fragment.adapter.removeUser(user);
	}
}
