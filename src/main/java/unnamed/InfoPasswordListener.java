package unnamed;

import android.widget.EditText;

final class InfoPasswordListener implements MessageDialog.DialogListener {
	private final MovieInfoFragment owner;
	private final EditText passwordField;
	private final Movie movie;

	@Override
	public final void onDialogShown(MessageDialog dialog) {
		bzb dialogSubscription = owner.user.getPasswordResult()
				.observeOn(MainThreadScheduler.mainThread())
				.subscribe(
						new PasswordCheckInfoCallback(owner, passwordField, movie, dialog),
						new PasswordErrorHandler(owner));
		owner.subscriptions.a(dialogSubscription);
	}

	InfoPasswordListener(MovieInfoFragment owner, EditText passwordField, Movie movie) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.movie = movie;
	}
}
