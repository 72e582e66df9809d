/*
 * Adapts Android's MediaPlayer to the PlayerEngine interface. The constructor creates one
 * MediaPlayer and registers five listener objects that each hold a reference back to this engine.
 * The listeners read the engine's package-private callback fields when an event fires, so
 * callbacks set later through the setters take effect without registering anything again. Playback
 * commands forward to MediaPlayer and update the shared stopped flag, which CompletionListener
 * checks before reporting completion. On Lollipop and later, the track methods turn MediaPlayer
 * track info into MediaTrack objects, keyed by each track's position in the full track array.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceView;

import java.util.ArrayList;

public final class AndroidPlayerEngine implements PlayerEngine {

    /**
     * Read by CompletionListener, which reports completion only while this is false; start and
     * pause clear it, and stop, release and reset set it.
     */
    boolean stopped = true;
    private MediaPlayer mediaPlayer;
    /**
     * The callback fields are package-private so the listener classes can read them at event time;
     * a setter can replace one at any point.
     */
    PlayerEngine.ErrorCallback errorCallback;
    PlayerPreparedCallback preparedCallback;
    PlayerCompletionCallback completionCallback;
    TimedTextCallback timedTextCallback;
    private PlayerFormatCallback formatCallback;
    PlayerInfoCallback infoCallback;

    public AndroidPlayerEngine() {
        mediaPlayer = new MediaPlayer();
        attachListeners();
    }

    /**
     * Each listener is given this engine rather than the MediaPlayer, so callbacks receive the
     * engine as their player argument.
     */
    private void attachListeners() {
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnInfoListener(new InfoListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnTimedTextListener(new TimedTextListener(this));
    }

    @Override public final void start() {
        stopped = false;
        mediaPlayer.start();
    }

    @Override public final void stop() {
        stopped = true;
        // MediaPlayer.stop is called only while playing; a paused player is left paused, but
        // stopped is still set, so a later completion is not reported.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override public final void pause() {
        // Pausing clears stopped, so a completion that arrives after a pause is still reported.
        stopped = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override public final void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override public final void release() {
        stopped = true;
        // Resets and then releases the MediaPlayer; nothing in this class creates a new one, so
        // the engine cannot play again after this.
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    @Override public final void reset() {
        stopped = true;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        // Listeners are registered again after the reset so that events keep routing through this
        // engine; the callback fields themselves survive the reset.
        attachListeners();
    }

    @Override public final void setVolume(float level) {
        mediaPlayer.setVolume(level, level);
    }

    @Override public final boolean setDataSource(String dataSource) {
        try {
            mediaPlayer.setDataSource(dataSource);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override public final void setPreparedCallback(PlayerPreparedCallback listener) {
        preparedCallback = listener;
    }

    @Override public final void setSurfaceView(SurfaceView view) {
        mediaPlayer.setSurface(view.getHolder().getSurface());
    }

    @Override public final float getPixelAspectRatio() {
        // A constant 1 marks pixels as square, so video width and height are used unchanged.
        return 1f;
    }

    @Override public final int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override public final int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override public final long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override public final void seekTo(long pos) {
        // report buffering while seeking
        if (infoCallback != null) {
            infoCallback.onInfo(this, 2);
        }

        // MediaPlayer.seekTo takes an int in milliseconds, so the long position is narrowed.
        mediaPlayer.seekTo((int) pos);
    }

    @Override public final long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override public final boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override public final ArrayList<MediaTrack> getAudioTracks() {
        // Track queries need Lollipop or later; older versions get null.
        if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        } else {
            MediaPlayer.TrackInfo[] trackInfo = getTrackInfo();
            if (trackInfo == null) {
                return null;
            } else {
                ArrayList tracks = new ArrayList();

                // i is the index into the full track array, not the count among audio tracks. For
                // tracks [video, audio, subtitle, audio] the list holds indices 1 and 3, which is
                // what selectAudioTrack passes to MediaPlayer.selectTrack.
                for (int i = 0; i < trackInfo.length; i++) {
                    MediaPlayer.TrackInfo info = trackInfo[i];
                    if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        // The name is left null and only the language is copied; the last argument
                        // is 1 for audio tracks and 0 for subtitle tracks everywhere in this
                        // class.
                        tracks.add(new MediaTrack(i, null, info.getLanguage(), 1));
                    }
                }

                // An empty list becomes null, so callers must treat null as no tracks.
                if (!tracks.isEmpty()) {
                    return tracks;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Any exception from MediaPlayer, such as one thrown in a state it rejects, becomes null.
     */
    private MediaPlayer.TrackInfo[] getTrackInfo() {
        try {
            return mediaPlayer.getTrackInfo();
        } catch (Exception e) {
            return null;
        }
    }

    @Override public final void selectAudioTrack(int track) {
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The current audio track, if there is one (index >= 0), is deselected before the
            // requested index is selected.
            int selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            if (selectedTrack >= 0) {
                mediaPlayer.deselectTrack(selectedTrack);
            }
            mediaPlayer.selectTrack(track);
        }
    }

    @Override public final ArrayList<MediaTrack> getSubtitleTracks() {
        if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        } else {
            MediaPlayer.TrackInfo[] trackInfo = getTrackInfo();
            if (trackInfo == null) {
                return null;
            }
            ArrayList tracks = new ArrayList();
            for (int i = 0; i < trackInfo.length; i++) {
                MediaPlayer.TrackInfo info = trackInfo[i];
                // Uses the same indexing as getAudioTracks: each index refers to the full track
                // array.
                if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                    tracks.add(new MediaTrack(i, null, info.getLanguage(), 0));
                }
            }
            if (!tracks.isEmpty()) {
                return tracks;
            } else {
                return null;
            }
        }
    }

    @Override public final void selectSubtitleTrack(int track) {
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
            if (selectedTrack >= 0) {
                mediaPlayer.deselectTrack(selectedTrack);
            }
            mediaPlayer.selectTrack(track);
        }
    }

    @Override public final void setInfoCallback(PlayerInfoCallback listener) {
        infoCallback = listener;
    }


    @Override public final void setCompletionCallback(PlayerCompletionCallback listener) {
        completionCallback = listener;
    }

    @Override public final void setTimedTextCallback(TimedTextCallback listener) {
        timedTextCallback = listener;
    }

    @Override public final void setFormatCallback(PlayerFormatCallback listener) {
        formatCallback = listener;
    }

    @Override public final void setErrorCallback(PlayerEngine.ErrorCallback listener) {
        errorCallback = listener;
    }

    @Override public final MediaTrack getSelectedAudioTrack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaPlayer != null) {
            try {
                int audioIndex = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                // When nothing is selected, getSelectedTrack gives a negative index; the array
                // access then throws and the catch returns null.
                MediaPlayer.TrackInfo info = mediaPlayer.getTrackInfo()[audioIndex];
                return new MediaTrack(audioIndex, null, info.getLanguage(), 1);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override public final MediaTrack getSelectedSubtitleTrack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaPlayer != null) {
            try {
                int subtitleIndex = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
                MediaPlayer.TrackInfo info = mediaPlayer.getTrackInfo()[subtitleIndex];
                return new MediaTrack(subtitleIndex, null, info.getLanguage(), 0);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
