/*
 * Plays the track picked in the quality chooser by its id, then closes the chooser. A null pick
 * does nothing and leaves the chooser open.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

final class PlaybackResultCallback implements AppUtils.OnQualitySelectedListener {
	private final MovieInfoFragment owner;

	@Override
	public final void onQualitySelected(final MediaTrack track) {
		if (track != null) {

			((MoviesActivity) owner.activity)
					.playStream(false, track.id);

			owner.dialog.dismiss();
		}
	}

	PlaybackResultCallback(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
