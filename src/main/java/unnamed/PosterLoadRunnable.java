/*
 * Loads the cover from the user's base URL plus the cover path into the poster view with Glide,
 * center-cropped with a cross-fade. The default placeholder is shown while loading and on failure,
 * and any exception is ignored.
 */
package unnamed;

import com.bumptech.glide.Glide;

final class PosterLoadRunnable implements Runnable {
	private final MovieInfoFragment owner;
	private final String url;

	@Override
	public final void run() {
		try {
			Glide.with(owner.activity)
					.load(owner.user.getBaseUrl() + url)
					.placeholder(owner.placeholder)
					.error(owner.placeholder)
					.centerCrop()
					.crossFade()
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
