/*
 * Refresh callback that answers by showing the movies activity's cascade menu; it loads no data
 * itself.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

public final class MoviesRefreshListener implements RefreshCallback {
    private final MoviesActivity activity;

    public MoviesRefreshListener(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.cascadeView.show();
    }
}
