package unnamed;

import android.widget.EditText;

final class PlayPasswordListener implements MessageDialog.DialogListener {
	private final MovieInfoFragment owner;
	private final EditText passwordField;
	private final Movie movie;

	@Override
	public final void onDialogShown(MessageDialog dialog) {
		bzb dialogSubscription = owner.user.getPasswordResult()
				.observeOn(MainThreadScheduler.mainThread())
				.subscribe(
						new PasswordCheckPlayCallback(owner, passwordField, movie, dialog),
						new PasswordErrorCallback(owner));
		owner.subscriptions.a(dialogSubscription);
	}

	PlayPasswordListener(MovieInfoFragment owner, EditText passwordField, Movie movie) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.movie = movie;
	}
}
