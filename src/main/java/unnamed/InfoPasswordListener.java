/*
 * When the info dialog's action fires, this fetches the parent password and delivers it on the
 * main thread to PasswordCheckInfoCallback. That callback opens the player menu when the password
 * matches.
 */
package unnamed;

import android.widget.EditText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class InfoPasswordListener implements MessageDialog.DialogListener {
	private final MovieInfoFragment owner;
	private final EditText passwordField;
	private final Movie movie;

	@Override
	public final void onAction(MessageDialog dialog) {
		Subscription dialogSubscription = owner.user.getParentPassword()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new PasswordCheckInfoCallback(owner, passwordField, movie, dialog),
						new PasswordErrorHandler(owner));
		// Kept in the fragment's composite, so the request is cancelled when the fragment's view
		// is destroyed.
		owner.subscriptions.add(dialogSubscription);
	}

	InfoPasswordListener(MovieInfoFragment owner, EditText passwordField, Movie movie) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.movie = movie;
	}
}
