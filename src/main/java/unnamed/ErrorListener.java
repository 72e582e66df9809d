/*
 * Forwards every MediaPlayer error to the engine's error callback without the what and extra
 * codes, and returns true to mark the error handled, which keeps MediaPlayer from also calling the
 * completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    private final AndroidPlayerEngine engine;

    @Override public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (engine.errorCallback != null) {
            engine.errorCallback.onError();
        }
        return true;
    }

    ErrorListener(AndroidPlayerEngine engine) {
        this.engine = engine;
    }
}
