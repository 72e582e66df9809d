/*
 * On click, returns the movies activity to its default fragments when the central flag is set,
 * then shows the cascade menu in every case.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.MoviesActivity;

public final class MoviesOverlayClickListener implements View.OnClickListener {
    private final MoviesActivity activity;

    public MoviesOverlayClickListener(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.centralVisible) {
            activity.centralVisible = false;
            activity.showDefaultFragments();
        }

        activity.cascadeView.show();
    }
}
