package unnamed;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView$2;

public final class ControlsRefresher implements Runnable {

    private final VideoPlayerView$2 owner;

    /**
     * Timer expiry is handled first, then playback stops if a player exists. With no player, only
     * the expiry handling runs.
     */
    @Override public final void run() {
        VideoPlayerView.handleTimerExpired(owner.this$0);
        if (VideoPlayerView.getPlayer(owner.this$0) != null) {
            VideoPlayerView.getPlayer(owner.this$0).stop();
        }
    }

    public ControlsRefresher(VideoPlayerView$2 owner) {
        this.owner = owner;
    }
}
