/*
 * Compares the password typed into the info dialog with the parent password delivered from the
 * user's account. On a match it unlocks the movie and opens the player menu.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import com.mimetec.stalkertv.MoviesActivity;
import com.mada.madatv.R;

import rx.functions.Action1;

final class PasswordCheckInfoCallback implements Action1 {
	private final MovieInfoFragment owner;
	private final EditText passwordField;
	private final Movie movie;
	private final MessageDialog dialog;

	@Override
	public final void call(Object result) {
		final String passOnServer = (String) result;
		// An empty stored password counts as unknown: a toast is shown and the dialog stays open.
		if (TextUtils.isEmpty(passOnServer))
			ToastUtils.show(owner.requireContext(), R.string.fragment_tv_channels_dialog_parent_password_unknown);
		else if (AppUtils.equalsNullSafe(passOnServer, passwordField.getText().toString())) {
			// The flag is set before redrawing so showMovieInfo reveals the poster and summary. A
			// mismatch shows a toast and leaves the dialog open for another try.
			owner.passwordUnlocked = true;
			owner.showMovieInfo(movie);
			((MoviesActivity) owner.activity).showPlayerMenu();
			owner.parentalControl.unlock();
			dialog.dismiss();
		} else
			ToastUtils.show(owner.requireContext(), R.string.fragment_tv_channels_dialog_parent_password_incorrect);
	}

	PasswordCheckInfoCallback(MovieInfoFragment owner, EditText passwordField, Movie movie, MessageDialog dialog) {
		this.owner = owner;
		this.passwordField = passwordField;
		this.movie = movie;
		this.dialog = dialog;
	}
}
