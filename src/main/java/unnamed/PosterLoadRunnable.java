package unnamed;

final class PosterLoadRunnable implements Runnable {
	private final MovieInfoFragment owner;
	private final String url;

	@Override
	public final void run() {
		try {
			nb.a(owner.activity)
					.load(owner.user.getBaseUrl() + url)
					.placeholder(owner.placeholder)
					.error(owner.placeholder)
					.a()
					.b()
					.into(owner.posterImageView);
		} catch (final Exception ex) {
			// Do nothing
		}
	}

	PosterLoadRunnable(MovieInfoFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}
}
