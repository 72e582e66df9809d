/*
 * Focus listener that passes focus on to the player's focusView whenever the view it is attached
 * to gains focus; losing focus does nothing.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class FocusRequestListener implements View.OnFocusChangeListener {

    private final VideoPlayerView playerView;

    @Override public final void onFocusChange(View v,boolean hasFocus) {
        if(hasFocus) {
            playerView.focusView.requestFocus();
        }
    }

    public FocusRequestListener(VideoPlayerView playerView) {
        this.playerView = playerView;
    }
}
