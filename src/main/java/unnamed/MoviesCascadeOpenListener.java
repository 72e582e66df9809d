/*
 * When the movies cascade menu hides, starts auto-rotate for the player and stores its
 * subscription, then sets interface mode 0 and shows the player interface.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.extensions.views.CascadeView;

final class MoviesCascadeOpenListener implements CascadeView.OnHideListener {
    private final MoviesActivity activity;

    MoviesCascadeOpenListener(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHide() {
        activity.playbackSubscription = AppUtils.scheduleAutoRotate(activity, activity.videoPlayer);
        activity.videoPlayer.setInterfaceMode(0);
        activity.videoPlayer.showInterface(true);
    }
}
