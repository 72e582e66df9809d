/*
 * Cancel button of the delete dialog: closes the fragment's current confirmation dialog without
 * deleting anything.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private final AccountsFragment fragment;

	CancelClickListener(AccountsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}
}
