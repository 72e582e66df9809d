/*
 * Consumer that turns intents into actions on a VideoPlayerView by switching on the intent's
 * action string. Noisy audio pauses playback, the media actions play, pause, toggle or skip, and
 * connectivity changes drive a resume-after-reconnect flag kept on the view. The argument must be
 * an Intent with a non-null action; otherwise the cast or the string switch throws.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;

public final class MediaActionReceiver implements Consumer {

    private final VideoPlayerView player;

    @Override public final void accept(Object intent) {
        {
            String action = ((Intent) intent).getAction();
            switch (action) {
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    player.pause();
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // When the network is back and a resume was pending, the flag is cleared
                    // first, so playback resumes only once per outage.
                    if (AppUtils.isNetworkAvailable(player.getContext()) && player.resumeOnReconnect) {
                        player.resumeOnReconnect = false;

                        // Prevents a second play call when playbackState is already 3.
                        if (player.playbackState != 3) {
                            player.play();
                        }
                    } else {
                        // state 3 is "playing": resume once the network is back
                        if (player.playbackState == 3 && !AppUtils.isNetworkAvailable(player.getContext())) {
                            player.resumeOnReconnect = true;
                        }
                    }
                    break;
                case VideoPlayerView.ACTION_PLAY_PAUSE:
                    // A playbackState of 3 pauses, and every other state value plays.
                    switch (player.playbackState) {
                        case 3:
                            player.pause();
                            break;
                        default:
                            player.play();
                            break;
                    }
                    break;
                case VideoPlayerView.ACTION_PLAY:
                    player.play();
                    break;
                case VideoPlayerView.ACTION_PAUSE:
                    player.pause();
                    break;
                case VideoPlayerView.ACTION_NEXT:
                    // skip(true) moves to the next item and skip(false) to the previous one.
                    player.skip(true);
                    break;
                case VideoPlayerView.ACTION_PREVIOUS:
                    player.skip(false);
                    break;
            }
        }
    }

    public MediaActionReceiver(VideoPlayerView player) {
        this.player = player;
    }
}
