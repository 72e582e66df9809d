/*
 * When the movies cascade menu shows, stops the stored auto-rotate subscription, if there is one,
 * and sets the player to interface mode 2.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.extensions.views.CascadeView;

public final class MoviesCascadeCloseListener implements CascadeView.OnShowListener {
    private final MoviesActivity activity;

    public MoviesCascadeCloseListener(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        // The reference is kept after unsubscribing; MoviesPlayerToggleListener reads it through
        // isUnsubscribed.
        if (activity.playbackSubscription != null) activity.playbackSubscription.unsubscribe();
        activity.videoPlayer.setInterfaceMode(2);
    }
}
