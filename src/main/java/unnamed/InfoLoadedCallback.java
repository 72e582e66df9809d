package unnamed;

final class InfoLoadedCallback implements bzp {
	private final MovieInfoFragment owner;

	@Override
	public final void a(final Object item) {
		final Movie movie = (Movie) item;
		owner.passwordUnlocked = owner.parentalControl.isUnlocked();
		owner.showMovieInfo(movie);
	}

	InfoLoadedCallback(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
