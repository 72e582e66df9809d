/*
 * Runnable that refreshes the progress display of the view held by its ProgressTask owner, using
 * the player's current position and duration, and then reports the position to the view's position
 * callback.
 */
package unnamed;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class ProgressUpdater implements Runnable {

    private final VideoPlayerView.ProgressTask owner;

    @Override public final void run() {
        if (VideoPlayerView.getPlayer(owner.view) != null) {
            long position = VideoPlayerView.getPlayer(owner.view).getCurrentPosition();
            long duration = VideoPlayerView.getPlayer(owner.view).getDuration();
            // A duration of zero or less skips the entire update, so the text, the bar and the
            // callback are all left unchanged.
            if (duration > 0) {
                VideoPlayerView.getPositionView(owner.view).setText(VideoPlayerView.formatTime(position));
                // The percentage is rounded to the nearest whole number: position 45000 of
                // duration 90000 gives 50, and 1000 of 3000 gives 33.
                int progress = (int) Math.round(position * 1.0D / duration * 100);
                VideoPlayerView.getProgressView(owner.view).setValue(progress);
                if (VideoPlayerView.getPositionCallback(owner.view) != null) {
                    VideoPlayerView.getPositionCallback(owner.view).onPosition(position);
                }
            }
        }
    }

    public ProgressUpdater(VideoPlayerView.ProgressTask owner) {
        this.owner = owner;
    }
}
