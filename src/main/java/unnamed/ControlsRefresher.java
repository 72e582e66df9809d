/*
 * Runnable that calls handleTimerExpired for the view held by its InactivityTask owner and then
 * stops that view's player, if it has one.
 */
package unnamed;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class ControlsRefresher implements Runnable {

    private final VideoPlayerView.InactivityTask owner;

    @Override public final void run() {
        VideoPlayerView.handleTimerExpired(owner.view);
        if (VideoPlayerView.getPlayer(owner.view) != null) {
            VideoPlayerView.getPlayer(owner.view).stop();
        }
    }

    public ControlsRefresher(VideoPlayerView.InactivityTask owner) {
        this.owner = owner;
    }
}
