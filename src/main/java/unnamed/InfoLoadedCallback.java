/*
 * Takes each selected movie, refreshes the fragment's unlock flag from parental control, then
 * redraws the info panel with that movie.
 */
package unnamed;

import rx.functions.Action1;

final class InfoLoadedCallback implements Action1 {
	private final MovieInfoFragment owner;

	@Override
	public final void call(final Object item) {
		final Movie movie = (Movie) item;
		owner.passwordUnlocked = owner.parentalControl.isUnlocked();
		owner.showMovieInfo(movie);
	}

	InfoLoadedCallback(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
