/*
 * Ignores which view was clicked; every click calls show on the TV activity's cascade view.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.TvActivity;

/**
 * Shows the menu on click.
 */
public final class TvPlaybackClickListener implements View.OnClickListener {
    private final TvActivity activity;

    public TvPlaybackClickListener(final TvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.cascadeView.show();
    }
}
