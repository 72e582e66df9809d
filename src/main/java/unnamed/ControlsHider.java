package unnamed;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView$12;

public final class ControlsHider implements Runnable {

    private final VideoPlayerView$12 owner;

    @Override
    public final void run() {
        // Hides the controls of the VideoPlayerView that owner belongs to.
        VideoPlayerView.setControlsShown(owner.this$0, false);
    }

    public ControlsHider(VideoPlayerView$12 owner) {
        this.owner = owner;
    }
}
