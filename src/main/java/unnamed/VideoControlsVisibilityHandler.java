package unnamed;

import android.view.View;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

/**
 * Alters the subtitle controls' visibility once subtitles are loaded.
 */
public final class VideoControlsVisibilityHandler implements Consumer {
    private final MoviesActivity activity;

    public VideoControlsVisibilityHandler(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(final Object subtitlesLoaded) {
        // The argument must be a Boolean, or the cast throws.
        final Boolean visible = (Boolean) subtitlesLoaded;
        final VideoPlayerView videoPlayer = activity.videoPlayer;

        videoPlayer.subtitlesShown = visible;
        // subtitleToggleView is made visible only when it is GONE. An INVISIBLE view stays as it is, and
        // this handler never hides the view.
        if (videoPlayer.subtitleToggleView.getVisibility() == View.GONE) {
            videoPlayer.subtitleToggleView.setVisibility(View.VISIBLE);
        }
    }
}
