package unnamed;

import android.app.Activity;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

import rx.functions.Action1;

/**
 * When AppUtils.scheduleAutoRotate's timer fires, hands the activity back to the sensor's
 * orientation on the main thread, if auto-rotate allows.
 */
final class RotationTimerAction implements Action1<Long> {
    private final Activity activity;
    private final VideoPlayerView videoPlayerView;

    RotationTimerAction(Activity activity, VideoPlayerView videoPlayerView) {
        this.activity = activity;
        this.videoPlayerView = videoPlayerView;
    }

    @Override
    public void call(Long tick) {
        activity.runOnUiThread(() -> AppUtils.autoRotateIfNeeded(activity, videoPlayerView));
    }
}
