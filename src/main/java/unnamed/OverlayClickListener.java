/*
 * Click listener that hides the player view's controls, whatever view was clicked, exactly as
 * ControlsHideListener does.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class OverlayClickListener implements View.OnClickListener {

    private final VideoPlayerView playerView;

    @Override public final void onClick(View view) {
        playerView.showControls(false);
    }

    public OverlayClickListener(VideoPlayerView playerView) {
        this.playerView = playerView;
    }
}
