/*
 * Click listener that hides the player view's controls by calling showControls(false), whatever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class ControlsHideListener implements View.OnClickListener {

    private final VideoPlayerView playerView;

    @Override public final void onClick(View v) {
        playerView.showControls(false);
    }

    public ControlsHideListener(VideoPlayerView playerView) {
        this.playerView = playerView;
    }
}
