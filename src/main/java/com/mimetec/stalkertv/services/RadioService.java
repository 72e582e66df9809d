/*
 * The selected station and the station list come from the signed-in user's FilterState, so every
 * playback method returns early when there is no user. playCurrent always reloads the stream,
 * while play only resumes it when the loaded station is still the selected one. Each change to the
 * playing flag goes through setPlaying, which sends START_PING or STOP_PING when the flag flips
 * and redraws the notification. The service runs in the foreground only while playing.
 */
package com.mimetec.stalkertv.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.mimetec.stalkertv.RadioActivity;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;
import com.mada.madatv.R;

import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.RadioChannel;
import unnamed.FilterState;
import unnamed.PlaybackFocusListener;
import unnamed.PlayerEngine;
import unnamed.Preferences;
import unnamed.RadioActionHandler;

/**
 * Plays the selected radio station in the background. RadioFragment starts and binds it; player
 * actions, noisy audio and connectivity reach it through RadioActionHandler, which also pings the
 * portal between START_PING and STOP_PING. While it plays, its notification reopens RadioActivity.
 */
public final class RadioService extends Service {

    /**
     * Broadcast inside the app when playback starts or stops; RadioActionHandler subscribes to
     * both actions in onCreate.
     */
    static final String START_PING = "com.mimetec.stalkertv.START_PING";
    static final String STOP_PING = "com.mimetec.stalkertv.STOP_PING";
    /** Below NotificationSender's ids, which count up from 1. */
    private static final int NOTIFICATION_ID = -2;
    private static final String NOTIFICATION_CHANNEL = "radio";

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    private static RadioService instance;

    /**
     * Public, so code outside this class can read and change the playback flags, the ping
     * subscription and the player.
     */
    public boolean playing;
    public boolean resumeOnNetwork;
    public Subscription pingSubscription;
    public PlayerEngine player;

    private final IBinder binder = new RadioBinder();
    private Subscription actionSubscription;
    /** The station whose stream the player holds, or null. */
    private RadioChannel loadedChannel;
    /** The Preferences.getPlayerIndex the player was made for. */
    private int playerIndex;

    public static RadioService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        createPlayer();
        // The empty error consumer keeps RxJava 1 from throwing OnErrorNotImplementedException if
        // the stream fails; such errors are silently dropped.
        actionSubscription = AppUtils.observePlayerActions(this, Arrays.asList(START_PING, STOP_PING))
                .subscribe(new RadioActionHandler(this), error -> { });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Action handling and pinging stop before the player is released, so nothing can reach a
        // released player.
        actionSubscription.unsubscribe();
        if (pingSubscription != null) {
            pingSubscription.unsubscribe();
        }
        player.release();
        stopForeground(true);
        instance = null;
        super.onDestroy();
    }

    private void createPlayer() {
        // Remembered so that playCurrent can tell whether the player preference has changed since
        // this player was made.
        playerIndex = Preferences.getPlayerIndex(this);
        player = AppUtils.createPlayerEngine(this, playerIndex);
        player.setPreparedCallback(new PlaybackFocusListener(this));
        player.setErrorCallback(this::onPlaybackError);
    }

    private static FilterState filterState() {
        // Null when nobody is signed in.
        return AppState.getInstance().user == null ? null : AppState.getInstance().user.getFilterState();
    }

    /** Starts the selected station from the beginning of its stream, through the chosen player. */
    public void playCurrent() {
        final FilterState state = filterState();
        final RadioChannel channel = state == null ? null : state.selectionSource.getValue();
        if (channel == null) {
            return;
        }
        // A changed player preference rebuilds the player, with its callbacks, before the next
        // stream is loaded.
        if (playerIndex != Preferences.getPlayerIndex(this)) {
            player.release();
            createPlayer();
        } else {
            // Also after a playback error, which leaves the player holding the failed source.
            player.reset();
        }
        // Set before setPlaying so that the notification can show this station's name.
        loadedChannel = channel;
        if (!player.setDataSource(channel.url)) {
            onPlaybackError();
            return;
        }
        // The flag is set before preparation finishes, so play() returns early while the stream is
        // still preparing.
        setPlaying(true, state);
        player.prepareAsync();
    }

    /** Resumes the selected station, or starts it if the player holds another one. */
    public void play() {
        final FilterState state = filterState();
        if (state == null || playing) {
            return;
        }
        // A missing loaded station (at start or after an error) or a different selection means a
        // full reload rather than a resume.
        if (loadedChannel == null || !loadedChannel.equals(state.selectionSource.getValue())) {
            playCurrent();
            return;
        }
        player.start();
        setPlaying(true, state);
    }

    public void pause() {
        final FilterState state = filterState();
        if (state == null || !playing) {
            return;
        }
        player.pause();
        setPlaying(false, state);
    }

    public void togglePlayback() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    /** Selects the next (or previous) station of the shown list, wrapping round, and plays it. */
    public void skip(boolean next) {
        final FilterState state = filterState();
        final List<RadioChannel> list = state == null ? null : state.channelSource.getValue();
        if (list == null || list.isEmpty()) {
            return;
        }
        // A selection not in the list gives index -1, and the first station is picked. Adding size
        // - 1 instead of subtracting 1 keeps the sum from going negative: with 5 stations, next
        // from 4 gives 5 % 5 = 0, and previous from 0 gives 4 % 5 = 4.
        final int index = list.indexOf(state.selectionSource.getValue());
        final int size = list.size();
        state.selectChannel(list.get(index < 0 ? 0 : (index + (next ? 1 : size - 1)) % size));
        playCurrent();
    }

    private void onPlaybackError() {
        final FilterState state = filterState();
        // Clearing it sends the next play() through playCurrent, which reloads the stream.
        loadedChannel = null;
        if (playing) {
            setPlaying(false, state);
        }
        if (state != null) {
            state.playbackErrors.onNext(Boolean.TRUE);
        }
    }

    /** Records the state, starts or stops the pings, re-emits the selection and updates the notification. */
    private void setPlaying(boolean nowPlaying, FilterState state) {
        final boolean changed = playing != nowPlaying;
        playing = nowPlaying;
        if (changed) {
            // Sent only when the flag flips, and only to this app's own package.
            sendBroadcast(new Intent(nowPlaying ? START_PING : STOP_PING).setPackage(getPackageName()));
        }
        if (state != null && state.selectionSource.getValue() != null) {
            // selectChannel is called with the value it already holds, so the selection is pushed
            // out again with the new playing flag.
            state.selectChannel(state.selectionSource.getValue());
        }
        showNotification();
    }

    private void showNotification() {
        // Leaving the foreground but keeping the notification lets a paused notification stay
        // posted and be swiped away.
        if (!playing) {
            stopForeground(false);
        }
        // With no loaded station, for example after a playback error, the notification is left as
        // it is.
        if (loadedChannel == null) {
            return;
        }
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                    getString(R.string.radio_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        final Intent intent = new Intent(this, RadioActivity.class).putExtra("PENDING_INTENT_START", true);
        final Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(playing ? R.drawable.ic_play_white_36dp : R.drawable.ic_pause_white_36dp)
                .setContentTitle(loadedChannel.name)
                .addAction(action(android.R.drawable.ic_media_previous, R.string.radio_previous, VideoPlayerView.ACTION_PREVIOUS))
                .addAction(action(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        R.string.radio_play_pause, VideoPlayerView.ACTION_PLAY_PAUSE))
                .addAction(action(android.R.drawable.ic_media_next, R.string.radio_next, VideoPlayerView.ACTION_NEXT))
                .setContentIntent(PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Playing keeps the service in the foreground. Paused, the notification is re-posted under
        // the same id and replaces the foreground one.
        if (playing) {
            startForeground(NOTIFICATION_ID, notification);
        } else {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /** A notification control: the player action's broadcast, which RadioActionHandler receives. */
    private NotificationCompat.Action action(int icon, int title, String action) {
        // All three controls use request code 0, but their intents carry different actions, so
        // they remain separate PendingIntents.
        return new NotificationCompat.Action(icon, getString(title), PendingIntent.getBroadcast(this, 0,
                new Intent(action).setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE));
    }

    public final class RadioBinder extends Binder {

        public RadioService getService() {
            return RadioService.this;
        }
    }
}
