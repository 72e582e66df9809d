/*
 * Forwards subtitle text from MediaPlayer to the engine's timed-text callback as a plain string,
 * and skips the event when the TimedText is null or no callback is set.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.TimedText;

final class TimedTextListener implements MediaPlayer.OnTimedTextListener {

    private final AndroidPlayerEngine engine;

    @Override public final void onTimedText(MediaPlayer mediaPlayer, TimedText text) {
        if (engine.timedTextCallback != null && text != null) {
            engine.timedTextCallback.onTimedText(text.getText());
        }
    }

    TimedTextListener(AndroidPlayerEngine engine) {
        this.engine = engine;
    }
}
