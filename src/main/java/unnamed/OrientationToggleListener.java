/*
 * Click listener that switches the host activity between portrait and landscape by requesting the
 * opposite of the current configuration orientation. When auto-rotate is enabled, it also writes
 * the requested rotation into the view's shared RotationState and marks that state as changed.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class OrientationToggleListener implements View.OnClickListener {

    private final VideoPlayerView playerView;
    private final HostActivity activity;

    @Override public final void onClick(View v) {
        // Any orientation other than portrait, such as landscape or undefined, requests portrait
        // with rotation 0; portrait requests landscape with rotation 270.
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int rotation = 0;

        if (portrait) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            rotation = 270;
        }
        activity.setRequestedOrientation(target);

        if (AppUtils.isAutoRotateEnabled(playerView.getContext())) {
            RotationState rotationState = playerView.rotationState;
            rotationState.rotation = rotation;
            rotationState.changed = true;
        }
    }

    public OrientationToggleListener(VideoPlayerView playerView, HostActivity activity) {
        this.playerView = playerView;
        this.activity = activity;
    }
}
