/*
 * Scrolls the fragment's scroll view back to its top when showMovieInfo's post runs.
 */
package unnamed;

final class ScrollToTopRunnable implements Runnable {
	private final MovieInfoFragment owner;

	@Override
	public final void run() {
		owner.scrollView.scrollTo(0, 0);
	}

	ScrollToTopRunnable(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
