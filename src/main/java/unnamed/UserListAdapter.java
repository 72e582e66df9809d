/*
 * Backs the accounts list with an in-memory ArrayList and issues a RecyclerView change notice for
 * each add, remove or clear. At most one row shows an error at a time, tracked by its position.
 * Each view holder carries its bound user and the shared item listener, so row clicks reach the
 * presenter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.List;

final class UserListAdapter extends UserAdapter {

	/**
	 * Returned as is by getUsers, so callers see and share this live list.
	 */
	private ArrayList<User> users = new ArrayList<>();
	private ItemListener listener;
	/** This value is set to a non -1 value if an error occurs while processing an item */
	private int errorPosition = -1;
	private String errorText;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.account_item, parent, false);
		return new AccountViewHolder(itemView, listener);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		AccountViewHolder holder = (AccountViewHolder) viewHolder;

		// A position past the end of the list leaves the holder as it was rather than failing.
		final User user = position < users.size() ? users.get(position) : null;

		if (user != null) {
			String name = user.getName();
			holder.nameText.setText(name);
			holder.user = user;

			holder.errorText.setVisibility(
					errorPosition >= 0 && errorPosition == position ? View.VISIBLE : View.GONE);

			// Every row gets the text, but only the error position makes it visible.
			holder.errorText.setText(!TextUtils.isEmpty(errorText) ? errorText : "");
		}
	}

	UserListAdapter(ItemListener listener) {
		this.listener = listener;
	}

	@Override
	public final void addUser(User user) {
		users.add(user);
		// New users always go to the end.
		notifyItemInserted(users.size() - 1);
	}

	@Override
	public final void removeUser(User user) {
		// Unknown users are ignored; the lookup uses equals, so only the first equal entry is
		// removed.
		int index = users.indexOf(user);
		if (index < 0) {
			return;
		}

		users.remove(index);
		notifyItemRangeRemoved(index, 1);
	}

	@Override
	public final List<User> getUsers() {
		return users;
	}

	@Override
	final int indexOf(User user) {
		return users.indexOf(user);
	}

	@Override
	public final void clear() {
		int count = users.size();

		// Skips the notification when the list is already empty.
		if (count == 0) {
			return;
		}

		users.clear();
		notifyItemRangeRemoved(0, count);
	}

	@Override
	final void setError(String error, User user) {
		// Example: setError("timeout", u) with u at index 2 shows the message on row 2 only.
		// setError(null, u) or an empty error resets the position to -1, and a user not in the
		// list also gives -1. All rows are rebound, so the old error row hides its text.
		errorPosition = TextUtils.isEmpty(error) ? -1 : indexOf(user);
		errorText = error;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return users.size();
	}

	static final class AccountViewHolder extends RecyclerView.ViewHolder {

		TextView nameText;
		/**
		 * Set on bind and read by the row's click listeners, so a click reports the user currently
		 * shown.
		 */
		User user;
		ItemListener listener;
		private ImageView optionButton;
		private TextView errorText;

		AccountViewHolder(View itemView, ItemListener listener) {
			super(itemView);
			this.listener = listener;

			nameText = itemView.findViewById(R.id.account_text);
			optionButton = itemView.findViewById(R.id.option_image_view);
			View rootView = itemView.findViewById(R.id.account_root_view);

			rootView.setOnClickListener(new RootClickListener(this));
			optionButton.setOnClickListener(new OptionClickListener(this));
			errorText = itemView.findViewById(R.id.error_text_view);
		}
	}

	/** Actions: 0 edit, 1 delete, 2 item click, 3 options. */
	interface ItemListener {
		void onAction(User user, int action);
	}
}
