/*
 * Forwards MediaPlayer's prepared event to the engine's prepared callback, passing the engine
 * rather than the MediaPlayer, and does nothing while no callback is set.
 */
package unnamed;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final AndroidPlayerEngine engine;

    @Override public final void onPrepared(MediaPlayer mediaPlayer) {
        if (engine.preparedCallback != null) {
            engine.preparedCallback.onPrepared(engine);
        }
    }

    PreparedListener(AndroidPlayerEngine engine) {
        this.engine = engine;
    }
}
