/*
 * Declares the controls and queries the app uses on a player. Callbacks for prepared, info,
 * completion, timed text, format and error events are set through separate setters. Positions,
 * durations and seek targets are longs. Audio and subtitle tracks are listed as MediaTrack and
 * selected by an int.
 */
package unnamed;

import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * A media player as the app drives it; AppUtils.createPlayerEngine picks the implementation.
 */
public interface PlayerEngine {

    void start();

    void stop();

    void pause();

    void prepareAsync();

    void release();

    void reset();

    void setVolume(float level);

    /**
     * The result tells the caller whether the source was accepted. What counts as accepted is left
     * to each implementation.
     */
    boolean setDataSource(String dataSource);

    void setPreparedCallback(PlayerPreparedCallback listener);

    void setSurfaceView(SurfaceView view);

    float getPixelAspectRatio();

    int getVideoWidth();

    int getVideoHeight();

    long getDuration();

    void seekTo(long pos);

    long getCurrentPosition();

    boolean isPlaying();

    ArrayList<MediaTrack> getAudioTracks();

    void selectAudioTrack(int track);

    ArrayList<MediaTrack> getSubtitleTracks();

    void selectSubtitleTrack(int track);

    void setInfoCallback(PlayerInfoCallback listener);

    void setCompletionCallback(PlayerCompletionCallback listener);

    void setTimedTextCallback(TimedTextCallback listener);

    void setFormatCallback(PlayerFormatCallback listener);

    void setErrorCallback(ErrorCallback listener);

    MediaTrack getSelectedAudioTrack();

    MediaTrack getSelectedSubtitleTrack();

    /**
     * Signals an error without any detail about its cause.
     */
    interface ErrorCallback {

        void onError();
    }
}
