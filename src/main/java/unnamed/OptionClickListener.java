/*
 * Option icon on an account row: reports action 3 for whichever user the holder was last bound to.
 */
package unnamed;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {

	private final UserListAdapter.AccountViewHolder holder;

	OptionClickListener(UserListAdapter.AccountViewHolder holder) {
		this.holder = holder;
	}

	@Override public void onClick(View v) {
		holder.listener.onAction(holder.user, 3);
	}

}
