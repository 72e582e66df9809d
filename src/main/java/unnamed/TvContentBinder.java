/*
 * Sets the opened menu before handing over the content, and starts the player only for a non-null
 * request.
 */
package unnamed;

import com.mimetec.stalkertv.TvActivity;

/**
 * Opens the channel menu and plays the loaded content.
 */
public final class TvContentBinder implements Consumer {
    private final TvActivity activity;

    public TvContentBinder(final TvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object contentArg) {
        final PlaybackRequest content = (PlaybackRequest) contentArg;

        activity.cascadeView.setOpenedMenu(2);
        activity.videoPlayer.setContent(content);
        // A null request still reaches setContent, but start is skipped.
        if (content != null) activity.videoPlayer.start();
    }
}
