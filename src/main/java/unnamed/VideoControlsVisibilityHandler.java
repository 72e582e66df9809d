package unnamed;

import android.view.View;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

/**
 * Alters channel controls visibility.
 */
public final class VideoControlsVisibilityHandler implements Consumer {
    private final MoviesActivity activity;

    public VideoControlsVisibilityHandler(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(final Object isPlaying) {
        // The argument must be a Boolean, or the cast throws.
        final Boolean visible = (Boolean) isPlaying;
        final VideoPlayerView videoPlayer = activity.videoPlayer;

        videoPlayer.subtitlesShown = visible;
        // toggleView is made visible only when it is GONE. An INVISIBLE view stays as it is, and
        // this handler never hides the view.
        if (videoPlayer.subtitleToggleView.getVisibility() == View.GONE) {
            videoPlayer.subtitleToggleView.setVisibility(View.VISIBLE);
        }
    }
}
