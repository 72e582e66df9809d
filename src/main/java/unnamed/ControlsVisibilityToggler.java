/*
 * Click listener that flips the player's controls: it hides them when controlsView is VISIBLE and
 * otherwise shows them, so INVISIBLE and GONE both count as hidden.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class ControlsVisibilityToggler implements View.OnClickListener {

    private final VideoPlayerView playerView;

    @Override public final void onClick(View v) {
        if (playerView.controlsView.getVisibility() == View.VISIBLE) {
            playerView.showControls(false);
        } else {
            playerView.showControls(true);
        }
    }

    public ControlsVisibilityToggler(VideoPlayerView playerView) {
        this.playerView = playerView;
    }
}
