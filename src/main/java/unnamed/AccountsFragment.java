/*
 * Shows the saved accounts in a RecyclerView and turns presenter calls into screen changes: list
 * updates, per-row errors, dialogs and fragment navigation. The presenter is created in onCreate
 * and doubles as the adapter's item listener. It feeds user lists back through showUsers, which
 * has them diffed into the adapter. A row tap goes from the adapter to the presenter and comes
 * back here as showOptions, confirmDelete, openEditor or a login. Dialogs and the options sheet
 * are held in fields so that later steps and onDestroyView can dismiss them.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetec.stalkertv.AuthActivity;
import com.mimetec.stalkertv.MainActivity;
import com.mimetec.stalkertv.app.App;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.List;

/**
 * Отображает список сохраненных аккаунтов, позволяет выбрать, изменить, удалить или добавить новый
 */
public final class AccountsFragment extends Fragment
		implements View.OnClickListener, AccountsView {

	/**
	 * Package-visible so CancelClickListener and ConfirmDeleteListener can dismiss it; holds the
	 * last delete confirmation built by confirmDelete.
	 */
	AlertDialog dialog;
	/**
	 * The most recent options sheet; openEditor, ConfirmDeleteListener and onDestroyView dismiss
	 * it.
	 */
	UserOptionsSheet sheet;
	/**
	 * Raw UserAdapter type; ConfirmDeleteListener also removes users through this field.
	 */
	UserAdapter adapter;
	private RecyclerView recyclerView;
	private MessageDialog messageDialog;
	private Cancellable pendingLoad;
	private AccountsPresenter presenter;
	/**
	 * Lets showUsers request focus only once per view; reset in onDestroyView so a recreated view
	 * takes focus again.
	 */
	private boolean focusRequested;
	private View addButton;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the adapter takes the presenter as its item listener, and the view is
		// attached only after the adapter exists, because showUsers and the other callbacks use
		// it.
		presenter = new AccountsPresenterImpl();
		adapter = new UserListAdapter(presenter);
		presenter.attachView(this);
	}

	@Override
	public void onDestroy() {
		// Detaching unsubscribes the presenter's streams, so no callbacks arrive after the adapter
		// is cleared and nulled below.
		presenter.detachView();
		adapter.clear();
		presenter = null;
		adapter = null;
		super.onDestroy();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
	) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.accounts_fragment, container, false);

		Toolbar toolbar = rootView.findViewById(R.id.toolbar);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		// The toolbar becomes the activity's action bar, and the bar is then read back to set the
		// title and the up arrow; a null bar is tolerated.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getDelegate().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.new_accounts_portals_titles);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.show();
		}

		recyclerView = rootView.findViewById(R.id.account_list);
		addButton = rootView.findViewById(R.id.add_button);

		// Tints the add icon with a color from a selector resource, drawn over the icon's own
		// pixels (SRC_ATOP).
		ImageView iconImageView = addButton.findViewById(R.id.add_button_icon);
		iconImageView.setColorFilter(
				ContextCompat.getColor(getContext(), R.color.button_auth_active_color_selector),
				PorterDuff.Mode.SRC_ATOP);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		final int spacing = getResources().getDimensionPixelSize(R.dimen.default_list_spacing);
		// Adds the same bottom gap under every row, the last one included.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.bottom = spacing;
			}
		});
		recyclerView.setAdapter(adapter);

		addButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cleared so the next view requests focus on its first non-empty list.
		focusRequested = false;
		// Detaching the adapter releases the row views, while the adapter itself lives on until
		// onDestroy.
		recyclerView.setAdapter(null);

		if (messageDialog != null) {
			messageDialog.dismiss();
		}

		if (pendingLoad != null) {
			pendingLoad.cancel();
		}

		if (sheet != null) {
			sheet.dismiss();
		}

		if (dialog != null) {
			dialog.dismiss();
		}

		// With these nulled, later callbacks such as the focus step in showUsers skip view work
		// until onCreateView runs again.
		recyclerView = null;
		messageDialog = null;
		pendingLoad = null;
	}

	/**
	 * An empty or null list hands control to MainActivity's start navigation instead of showing an
	 * empty screen. Otherwise the presenter diffs the adapter's current contents against the new
	 * list and calls back into removeUser and addUser.
	 */
	@Override public void showUsers(List<User> users) {
		if (users == null || users.size() == 0) {
			HostActivity activity = (HostActivity) getActivity();
			if (activity instanceof MainActivity) {
				((MainActivity) activity).navigateOnStart(false);
			}
		} else {
			presenter.updateUsers(adapter.getUsers(), users);

			// Focus is taken only once, so later list emissions don't pull it away from where the
			// user is.
			if (recyclerView != null && !focusRequested) {
				focusRequested = true;
				recyclerView.requestFocus();
			}

			updateAddButton();
		}
	}

	@Override public void addUser(User user) {
		if (adapter != null) {
			adapter.addUser(user);
			updateAddButton();
		}
	}

	/**
	 * Hides the add button once the list holds 10 or more accounts: 9 shows it, 10 hides it.
	 */
	private void updateAddButton() {
		addButton.setVisibility(adapter.getUsers().size() >= 10 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Before the row vanishes, focus is moved off it so that it isn't lost.
	 */
	@Override public void removeUser(User user) {
		if (adapter != null) {
			RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
			View focusedChild = layoutManager != null ? layoutManager.getFocusedChild() : null;

			if (focusedChild != null) {
				int focusedPosition = recyclerView.getLayoutManager().getPosition(focusedChild);
				// Example: the focused row at position 3 holds the removed user. Position 4 is
				// tried first; if no view is laid out there, as when 3 is the last row, position 2
				// is used. If neither exists, focus is left alone.
				if (focusedPosition == adapter.indexOf(user)) {
					// move focus to the next item, or to the previous one if there is no next
					int newPosition = focusedPosition + 1;
					View viewToFocus = recyclerView.getLayoutManager().findViewByPosition(newPosition);
					if (viewToFocus == null) {
						newPosition -= 2;
						viewToFocus = recyclerView.getLayoutManager().findViewByPosition(newPosition);
					}

					if (viewToFocus != null) {
						viewToFocus.requestFocus();
						recyclerView.smoothScrollToPosition(newPosition);
					}
				}
			}

			adapter.removeUser(user);
			updateAddButton();
		}
	}

	@Override
	public void openEditor(User user) {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			if (fragmentManager != null) {
				Fragment editorFragment = new EditAccountFragment();
				Bundle bundle = new Bundle();
				// The editor receives mode 1 and the user's hash code rather than the User object,
				// so finding the user there depends on User.hashCode.
				bundle.putInt("mode", 1);
				bundle.putInt("userHash", user.hashCode());
				editorFragment.setArguments(bundle);
				AppUtils.replaceFragment(
						fragmentManager, R.id.main_fragment, editorFragment, true
				);

				// The sheet that led here is closed once the editor has been placed.
				if (sheet != null) {
					sheet.dismiss();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The add button opens AuthActivity to create a new account.
			case R.id.add_button:
				Intent openAuth = new Intent(getActivity(), AuthActivity.class);
				startActivity(openAuth);
				break;
		}
	}

	/**
	 * A null or empty error clears the shown error, as DeleteCompleteAction does before a login;
	 * otherwise the list scrolls so the affected row is in view.
	 */
	@Override
	public void showErrorFor(String error, User user) {
		if (isAdded()) {
			adapter.setError(error, user);

			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int topPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
			int bottomPosition = layoutManager.findLastCompletelyVisibleItemPosition();
			int position = adapter.indexOf(user);

			// Scrolls when the row lies above the first fully visible row or at or below the last
			// one. With rows 2 to 6 fully visible, positions 1 and 6 scroll and 4 does not.
			if (position < topPosition || position >= bottomPosition) {
				recyclerView.scrollToPosition(position);
			}
		}
	}

	@Override
	public void showUnknownError(User user) {
		if (isAdded()) {
			// Same path as a specific error, using the localized unknown-error text.
			showErrorFor(App.getInstance().getString(R.string.unknown_error), user);
		}
	}

	@Override
	public void showCancelDialog(DialogInterface.OnCancelListener onCancelListener) {
		if (isAdded()) {
			AppCompatActivity activity = (AppCompatActivity) getActivity();
			if (activity != null) {
				// The wait dialog's cancel listener lets the user abort a login; the presenter
				// dismisses the dialog when the login stream ends.
				AppUtils.showWaitDialog(
						activity,
						R.string.fragment_login_enter,
						onCancelListener
				);
			}
		}
	}

	@Override
	public void showOldVersionDialog() {
		if (isAdded()) {
			AppCompatActivity activity = (AppCompatActivity) getActivity();
			if (activity != null) {
				// Any earlier dialog is dismissed first, so only one message dialog is held and
				// closed on view destroy.
				if (messageDialog != null) {
					messageDialog.dismiss();
				}

				messageDialog = new MessageDialog(activity);
				messageDialog.init();
				messageDialog.setTitle(R.string.fragment_launcher_dialog_old_version_title);
				messageDialog.setMessage(R.string.fragment_launcher_dialog_old_version_stalker);
				messageDialog.setPositiveButton(MessageDialog::dismiss);
				messageDialog.show();
			}
		}
	}

	@Override public void openScreen(Fragment screen) {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null) {
			FragmentManager manager = activity.getSupportFragmentManager();
			if (manager != null) {
				// Replaces the main container without the extra flag that openEditor passes.
				AppUtils.replaceFragment(manager, R.id.main_fragment, screen);
			}
		}
	}

	/**
	 * After a successful login the chosen user becomes the app's current user, the back stack is
	 * popped, and the menu replaces this screen.
	 */
	@Override public void onUserLoaded(Object data, User user) {
		AppState.getInstance().setUser(user);
		popAll();
		openScreen(new MenuFragment());
	}

	@Override public void onStatusRejected() {
		showOldVersionDialog();
	}

	@Override public void popAll() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null) {
			FragmentManager manager = activity.getSupportFragmentManager();
			if (manager != null) {
				for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
					manager.popBackStack();
				}
			}
		}
	}

	/**
	 * Builds a custom delete dialog: Cancel only dismisses it, and Delete runs
	 * ConfirmDeleteListener, which removes the account.
	 */
	@Override
	public void confirmDelete(User user) {
		View deleteView =
				LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_portal, null, false);

		deleteView.findViewById(R.id.cancel_delete_portal_text_view)
				.setOnClickListener(new CancelClickListener(this));

		TextView titleText = deleteView.findViewById(R.id.portal_title_text_view);
		// A null or empty portal gives an empty title argument.
		String title = !TextUtils.isEmpty(user.getPortal()) ? user.getPortal() : "";
		titleText
				.setText(getResources().getString(R.string.new_accounts_portal_delete_title, title));

		deleteView.findViewById(R.id.delete_portal_text_view)
				.setOnClickListener(new ConfirmDeleteListener(this, user));

		// Stored in dialog so that both button listeners can dismiss it.
		dialog = new AlertDialog.Builder(getContext())
				.setView(deleteView)
				.create();
		dialog.show();
	}

	@Override public void showOptions(User user) {
		// The sheet shows whichever portal address the user is currently set to use.
		String portalUrl = user.useAlternativePortal() ? user.getAlternativePortal() : user.getPortal();

		sheet = UserOptionsSheet.create(portalUrl);
		// Sheet buttons go back through the presenter as action 0 (openEditor) and action 1
		// (confirmDelete), so its view-attached check applies.
		sheet.listener = new UserOptionsSheet.OptionsListener() {
			@Override
			public void onEdit() {
				presenter.onAction(user, 0);
			}

			@Override
			public void onDelete() {
				presenter.onAction(user, 1);
			}
		};

		sheet.show(getFragmentManager(), sheet.getTag());
	}
}
