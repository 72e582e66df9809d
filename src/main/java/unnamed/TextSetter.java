package unnamed;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

/**
 * Runnable that sets the player's subtitleView text, so it can be posted to the view's own thread.
 */
public final class TextSetter implements Runnable {

    private final VideoPlayerView playerView;
    private final String text;

    @Override public final void run() {
        playerView.subtitleView.setText(text);
    }

    public TextSetter(VideoPlayerView playerView, String text) {
        this.playerView = playerView;
        this.text = text;
    }
}
