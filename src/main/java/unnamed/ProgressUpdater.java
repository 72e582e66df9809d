package unnamed;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView$4;

public final class ProgressUpdater implements Runnable {

    private final VideoPlayerView$4 owner;

    @Override public final void run() {
        if (VideoPlayerView.getPlayer(owner.this$0) != null) {
            long position = VideoPlayerView.getPlayer(owner.this$0).getCurrentPosition();
            long duration = VideoPlayerView.getPlayer(owner.this$0).getDuration();
            // A duration of zero or less skips every update, which also avoids dividing by zero.
            if (duration > 0) {
                VideoPlayerView.getPositionView(owner.this$0).setText(VideoPlayerView.formatTime(position));
                // Percent of the duration, rounded. For example, position 30000 of duration 120000
                // gives 25.
                int progress = (int) Math.round(position * 1.0D / duration * 100);
                VideoPlayerView.getProgressView(owner.this$0).setValue(progress);
                if (VideoPlayerView.getPositionCallback(owner.this$0) != null) {
                    VideoPlayerView.getPositionCallback(owner.this$0).onPosition(position);
                }
            }
        }
    }

    public ProgressUpdater(VideoPlayerView$4 owner) {
        this.owner = owner;
    }
}
