/*
 * When the TV cascade menu shows, stops the auto-rotate subscription, reselects the active channel
 * in the channel list, sets player interface mode 2 and calls the licence fragment's setup.
 */
package unnamed;

import com.mimetec.stalkertv.TvActivity;
import com.mimetec.stalkertv.extensions.views.CascadeView;

public final class TvCascadeCloseListener implements CascadeView.OnShowListener {
    private final TvActivity activity;

    public TvCascadeCloseListener(final TvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {

        if (activity.playbackSubscription != null) activity.playbackSubscription.unsubscribe();
        activity.channelsFragment.selectActiveChannel();

        activity.videoPlayer.setInterfaceMode(2);

        activity.licenceFragment.setup();
    }
}
