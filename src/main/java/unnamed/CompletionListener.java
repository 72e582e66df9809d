/*
 * Forwards MediaPlayer completion to the engine's completion callback, but only when one is set
 * and the engine's stopped flag is false, so no completion is reported after stop, reset or
 * release.
 */
package unnamed;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final AndroidPlayerEngine engine;

    @Override public final void onCompletion(MediaPlayer mediaPlayer) {
        if (engine.completionCallback != null && !engine.stopped) {
            engine.completionCallback.onCompletion(engine);
        }
    }

    CompletionListener(AndroidPlayerEngine engine) {
        this.engine = engine;
    }
}
