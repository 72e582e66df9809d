/*
 * Ties the movies player's pause and resume to the activity's auto-rotate subscription.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class MoviesPlayerToggleListener implements VideoPlayerView.ToggleListener {
    private final MoviesActivity activity;

    public MoviesPlayerToggleListener(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggle(final boolean pause) {
        // Pause unsubscribes but keeps the reference. Resume starts a new subscription only if
        // none exists or the stored one is unsubscribed, so a resume while one is active changes
        // nothing.
        if (pause) {
            if (activity.playbackSubscription != null) activity.playbackSubscription.unsubscribe();
        } else if (activity.playbackSubscription == null || activity.playbackSubscription.isUnsubscribed())
            activity.playbackSubscription = AppUtils.scheduleAutoRotate(activity, activity.videoPlayer);
    }
}
