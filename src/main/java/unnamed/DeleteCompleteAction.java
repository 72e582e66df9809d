/*
 * Runs when the login stream is subscribed: shows the wait dialog, whose cancel goes to
 * CancelDialogListener, and clears any error on that user's row.
 */
package unnamed;

import com.mimetec.stalkertv.users.User;

import rx.functions.Action0;

final class DeleteCompleteAction implements Action0 {
	private final AccountsPresenterImpl presenter;
	private final AccountsView view;
	private final User item;

	DeleteCompleteAction(AccountsPresenterImpl presenter, AccountsView view, User item) {
		this.presenter = presenter;
		this.view = view;
		this.item = item;
	}

	@Override
	public void call() {
		view.showCancelDialog(new CancelDialogListener(presenter, item));
		view.showErrorFor(null, item);
	}
}
