package com.mimetec.stalkertv.extensions.videoplayer;

import unnamed.ControlsHider;

/**
 * The auto-hide of a VideoPlayerView's controls: ControlsHider hides them.
 */
public final class VideoPlayerView$12 implements Runnable {

    public final VideoPlayerView this$0;

    VideoPlayerView$12(VideoPlayerView view) {
        this$0 = view;
    }

    @Override
    public void run() {
        this$0.post(new ControlsHider(this));
    }
}
