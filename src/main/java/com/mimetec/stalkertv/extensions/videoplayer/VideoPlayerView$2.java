package com.mimetec.stalkertv.extensions.videoplayer;

import unnamed.ControlsRefresher;

/**
 * The inactivity timer of a VideoPlayerView: when it runs out, ControlsRefresher stops playback.
 */
public final class VideoPlayerView$2 implements Runnable {

    public final VideoPlayerView this$0;

    VideoPlayerView$2(VideoPlayerView view) {
        this$0 = view;
    }

    @Override
    public void run() {
        this$0.post(new ControlsRefresher(this));
    }
}
