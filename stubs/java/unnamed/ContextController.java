/*
 * Each PlayerEngine method here passes its arguments straight to one AndroidPlayerEngine that the
 * object creates for itself and returns that engine's result unchanged, so playback, callbacks,
 * tracks and errors all come from that inner engine.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the player engine of the "players" choice 2, whose library the first commit does
 * not hold: it plays through the platform MediaPlayer (AndroidPlayerEngine), so the choice still
 * plays.
 */
public class ContextController implements PlayerEngine {

    private final PlayerEngine engine = new AndroidPlayerEngine();

    public ContextController(Context context) {
    }

    @Override public void start() { engine.start(); }

    @Override public void stop() { engine.stop(); }

    @Override public void pause() { engine.pause(); }

    @Override public void prepareAsync() { engine.prepareAsync(); }

    @Override public void release() { engine.release(); }

    @Override public void reset() { engine.reset(); }

    @Override public void setVolume(float level) { engine.setVolume(level); }

    @Override public boolean setDataSource(String dataSource) { return engine.setDataSource(dataSource); }

    @Override public void setPreparedCallback(PlayerPreparedCallback listener) { engine.setPreparedCallback(listener); }

    @Override public void setSurfaceView(SurfaceView view) { engine.setSurfaceView(view); }

    @Override public float getPixelAspectRatio() { return engine.getPixelAspectRatio(); }

    @Override public int getVideoWidth() { return engine.getVideoWidth(); }

    @Override public int getVideoHeight() { return engine.getVideoHeight(); }

    @Override public long getDuration() { return engine.getDuration(); }

    @Override public void seekTo(long pos) { engine.seekTo(pos); }

    @Override public long getCurrentPosition() { return engine.getCurrentPosition(); }

    @Override public boolean isPlaying() { return engine.isPlaying(); }

    @Override public ArrayList<MediaTrack> getAudioTracks() { return engine.getAudioTracks(); }

    @Override public void selectAudioTrack(int track) { engine.selectAudioTrack(track); }

    @Override public ArrayList<MediaTrack> getSubtitleTracks() { return engine.getSubtitleTracks(); }

    @Override public void selectSubtitleTrack(int track) { engine.selectSubtitleTrack(track); }

    @Override public void setInfoCallback(PlayerInfoCallback listener) { engine.setInfoCallback(listener); }

    @Override public void setCompletionCallback(PlayerCompletionCallback listener) { engine.setCompletionCallback(listener); }

    @Override public void setTimedTextCallback(TimedTextCallback listener) { engine.setTimedTextCallback(listener); }

    @Override public void setFormatCallback(PlayerFormatCallback listener) { engine.setFormatCallback(listener); }

    @Override public void setErrorCallback(ErrorCallback listener) { engine.setErrorCallback(listener); }

    @Override public MediaTrack getSelectedAudioTrack() { return engine.getSelectedAudioTrack(); }

    @Override public MediaTrack getSelectedSubtitleTrack() { return engine.getSelectedSubtitleTrack(); }
}
