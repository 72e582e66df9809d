/*
 * Runnable that, when run, shows the captured bitmap in the player view's logoView, so the image
 * update can be handed to whatever runs it later.
 */
package unnamed;

import android.graphics.Bitmap;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class BitmapSetter implements Runnable {

    private final VideoPlayerView playerView;
    private final Bitmap bitmap;

    @Override public final void run() {
        playerView.logoView.setImageBitmap(bitmap);
    }

    public BitmapSetter(VideoPlayerView playerView, Bitmap bitmap) {
        this.playerView = playerView;
        this.bitmap = bitmap;
    }
}
