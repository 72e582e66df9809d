/*
 * Translates three MediaPlayer info events into the engine's own codes for its info callback:
 * video rendering start becomes 1, buffering start 2 and buffering end 3, and 2 is also the code
 * that seekTo sends. Other info codes are ignored.
 */
package unnamed;

import android.media.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {

    private final AndroidPlayerEngine engine;

    @Override public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (engine.infoCallback != null) {
                    engine.infoCallback.onInfo(engine, 1);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (engine.infoCallback != null) {
                    engine.infoCallback.onInfo(engine, 2);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (engine.infoCallback != null) {
                    engine.infoCallback.onInfo(engine, 3);
                }
                break;
        }
        // Returns true for every event, ignored ones included, which marks them all as handled.
        return true;
    }

    InfoListener(AndroidPlayerEngine engine) {
        this.engine = engine;
    }
}
