/*
 * When the play dialog's action fires, this fetches the parent password and delivers it on the
 * main thread to PasswordCheckPlayCallback. That callback starts playback when the password
 * matches.
 */
package unnamed;

import android.widget.EditText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class PlayPasswordListener implements MessageDialog.DialogListener {
	private final MovieInfoFragment owner;
	private final EditText passwordField;
	private final Movie movie;

	@Override
	public final void onAction(MessageDialog dialog) {
		Subscription dialogSubscription = owner.user.getParentPassword()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new PasswordCheckPlayCallback(owner, passwordField, movie, dialog),
						new PasswordErrorCallback(owner));
		// Kept in the fragment's composite, so the request ends with the fragment's view.
		owner.subscriptions.add(dialogSubscription);
	}

	PlayPasswordListener(MovieInfoFragment owner, EditText passwordField, Movie movie) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.movie = movie;
	}
}
