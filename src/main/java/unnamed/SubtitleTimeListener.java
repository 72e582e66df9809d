/*
 * On each player position update, shows the subtitle cue that covers that time, or empty text
 * between cues.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

import java.util.Map;

public final class SubtitleTimeListener implements PlayerPositionCallback {
    private final MoviesActivity activity;

    public SubtitleTimeListener(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPosition(long time) {
        final PlaybackRouter playbackRouter = this.activity.playbackRouter;

        if (playbackRouter.subtitleView != null && playbackRouter.cues != null && !playbackRouter.cues.isEmpty()) {
            String text = "";
            // cues is keyed by start time: with cues at 1000 and 5000, time 3000 finds the 1000
            // cue.
            Map.Entry<Long, PlaybackRouter.Cue> floorEntry = playbackRouter.cues.floorEntry(time);

            if (floorEntry != null) {
                PlaybackRouter.Cue cue = floorEntry.getValue();

                // If that cue ended at 2500, time 3000 is past it and the text stays empty.
                if (time <= cue.endTime) {
                    text = cue.text;
                }
            }

            playbackRouter.subtitleView.setText(text);
        }
    }
}
