/*
 * Runnable that hides the controls of the view held by its HideTask owner, using VideoPlayerView's
 * static setControlsShown.
 */
package unnamed;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class ControlsHider implements Runnable {

    private final VideoPlayerView.HideTask owner;

    @Override
    public final void run() {
        VideoPlayerView.setControlsShown(owner.view, false);
    }

    public ControlsHider(VideoPlayerView.HideTask owner) {
        this.owner = owner;
    }
}
