/*
 * Turns intents into radio service actions: transport controls, connectivity changes, audio
 * becoming noisy, and starting or stopping a periodic server ping. Each branch reads and updates
 * flags on the shared service object.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.mimetec.stalkertv.services.RadioService;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class RadioActionHandler implements Consumer {

    private final RadioService service;

    public RadioActionHandler(RadioService service) {
        this.service = service;
    }

    @Override
    public final void accept(Object value) {
        Intent intent = (Intent) value;
        String action = intent.getAction();

        // The action must not be null, since a switch on a null String throws
        // NullPointerException; unknown actions do nothing.
        switch (action) {
            case "com.mimetec.stalkertv.VideoPlayerView.ACTION_PLAY_PAUSE":
                if (service.playing) {
                    service.pause();
                }
                else {
                    service.play();
                }
                break;
            case "com.mimetec.stalkertv.VideoPlayerView.ACTION_NEXT":
                service.skip(true);
                break;
            case "com.mimetec.stalkertv.VideoPlayerView.ACTION_PREVIOUS":
                service.skip(false);
                break;
            case "com.mimetec.stalkertv.VideoPlayerView.ACTION_PLAY":
                service.play();
                break;
            case "com.mimetec.stalkertv.VideoPlayerView.ACTION_PAUSE":
                service.pause();
                break;
            // Resumes only when the network is up and an earlier event armed resumeOnNetwork. Any
            // other connectivity change while playing arms the flag, so a drop mid-stream resumes
            // on the next connected event.
            case ConnectivityManager.CONNECTIVITY_ACTION:
                if (AppUtils.isNetworkAvailable(service) && service.resumeOnNetwork) {
                    service.resumeOnNetwork = false;
                    if (!service.playing) {
                        service.play();
                    }
                }
                else if (service.playing) {
                    service.resumeOnNetwork = true;
                }
                break;
            // Android sends this when audio is about to move to the speaker, for example when
            // headphones are unplugged.
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                service.pause();
                break;
            case "com.mimetec.stalkertv.START_PING":
                // Starts only while playing; the old subscription is dropped first so that one
                // timer runs at a time.
                if (service.playing) {
                    // Ping right away, then periodically while playing
                    if (service.pingSubscription != null) {
                        service.pingSubscription.unsubscribe();
                    }
                    // Emits 0 at once, then the interval ticks 120 s later and every 120 s after
                    // that. Each item pings and is mapped to the service, and results and errors
                    // are ignored.
                    service.pingSubscription = Observable.concat(
                        Observable.just(0L),
                        Observable.interval(120000L, TimeUnit.MILLISECONDS)
                    )
                    // On io before the ping, so the first one is not made on the main thread.
                    .observeOn(Schedulers.io())
                    .doOnNext(
                        new SyncConsumer(service)
                    )
                    .map(ServiceProvider.INSTANCE)
                    .subscribe(
                        SuccessConsumer.INSTANCE,
                        ErrorConsumer.INSTANCE::call
                    );
                }
                break;
            case "com.mimetec.stalkertv.STOP_PING":
                // The field keeps the unsubscribed subscription, and unsubscribing it again has no
                // effect.
                if (service.pingSubscription != null) {
                    service.pingSubscription.unsubscribe();
                }
                break;
        }
    }

}
