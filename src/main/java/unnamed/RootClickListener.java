/*
 * Tap on an account row: reports action 2, which the presenter turns into a login, for the
 * holder's bound user.
 */
package unnamed;

import android.view.View;

final class RootClickListener implements View.OnClickListener {

	private final UserListAdapter.AccountViewHolder holder;

	RootClickListener(UserListAdapter.AccountViewHolder holder) {
		this.holder = holder;
	}

	@Override public void onClick(View v) {
		holder.listener.onAction(holder.user, 2);
	}
}
