package com.mimetec.stalkertv.extensions.videoplayer;

import unnamed.ProgressUpdater;

/**
 * The progress tick of a VideoPlayerView: ProgressUpdater refreshes time and progress, then the
 * tick comes again while a stream is open.
 */
public final class VideoPlayerView$4 implements Runnable {

    public final VideoPlayerView this$0;

    VideoPlayerView$4(VideoPlayerView view) {
        this$0 = view;
    }

    @Override
    public void run() {
        this$0.post(new ProgressUpdater(this));
        this$0.scheduleProgress();
    }
}
