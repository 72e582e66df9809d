package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

final class PlaybackResultCallback implements AppUtils.OnQualitySelectedListener {
	private final MovieInfoFragment owner;

	@Override
	public final void onResult(final MediaTrack track) {
		if (track != null) {

			((MoviesActivity) owner.activity)
					.playStream(false, track.index);

			owner.dialog.dismiss();
		}
	}

	PlaybackResultCallback(MovieInfoFragment owner) {
		this.owner = owner;
	}
}
