/*
 * Runs the TV screen: onCreate needs a signed-in user from AppState, wires the cascade menu and
 * the player to listener objects built around this activity, and subscribes binders to the user's
 * changes, the selected subcategory and the data manager's playback subject. A "channel_id" extra,
 * from the launching intent or a later one through onNewIntent, fetches the channel list on the
 * data manager's scheduler and hands each matching channel to dataManager.play. The subscriptions
 * made in onCreate and handleIntent share one CompositeSubscription, which onDestroy drops.
 * onResume and onPause bracket the watched-time count and the auto-rotate subscription.
 */
package com.mimetec.stalkertv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.mimetec.stalkertv.app.App;
import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;
import com.mimetec.stalkertv.extensions.views.CascadeView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.ApiClient;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.Channel;
import unnamed.ChannelTitleBinder;
import unnamed.DataManager;
import unnamed.HostActivity;
import unnamed.LicenceFragment;
import unnamed.MediaActionReceiver;
import unnamed.PlaybackRequest;
import unnamed.Preferences;
import unnamed.RateSecondsSaver;
import unnamed.TvCascadeCloseListener;
import unnamed.TvCascadeOpenListener;
import unnamed.TvChannelsFragment;
import unnamed.TvContentBinder;
import unnamed.TvDataBinder;
import unnamed.TvEpgFragment;
import unnamed.TvFilterFragment;
import unnamed.TvPlaybackClickListener;
import unnamed.TvPlayerToggleListener;

/**
 * The TV screen: the cascade menu (filter panel, channels, programme guide) over the player. A
 * "channel_id" extra (a reminder's notification) plays that channel.
 */
public class TvActivity extends HostActivity {

    /**
     * Set in onCreate after setContentView, and left null when onCreate finishes early for lack of
     * a user; this is why onResume, onPause, onBackPressed and onDestroy check the views for null.
     */
    public CascadeView cascadeView;
    public VideoPlayerView videoPlayer;
    /**
     * The three panel fragments are created with every instance but attached only when
     * savedInstanceState is null.
     */
    public LicenceFragment licenceFragment = new TvFilterFragment();
    public TvChannelsFragment channelsFragment = new TvChannelsFragment();
    private TvEpgFragment epgFragment = new TvEpgFragment();
    /**
     * Made in onResume only while the menu is hidden; onPause unsubscribes it but keeps the
     * reference.
     */
    public Subscription playbackSubscription;
    public User user;
    private DataManager dataManager;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The elapsedRealtime of the last onResume, a clock that ignores wall-clock changes. onPause
     * subtracts it: resumed at 10 000 and paused at 70 000 gives 60 000 ms watched.
     */
    private long resumedAt;

    /** Opens TV from anywhere, e.g. the home screen's TV entry through TvStartAction. */
    public static void startTv() {
        // The application context serves callers that have no activity, and starting an activity
        // from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        Context context = App.getInstance();
        context.startActivity(new Intent(context, TvActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = AppState.getInstance().user;
        // Without a user there is no data manager to bind, so the activity closes and every other
        // field stays null.
        if (user == null) {
            finish();
            return;
        }
        dataManager = user.getDataManager();
        setContentView(R.layout.activity_tv);
        cascadeView = (CascadeView) findViewById(R.id.cascadeView);
        videoPlayer = (VideoPlayerView) findViewById(R.id.videoPlayerView);

        cascadeView.setOnShowListener(new TvCascadeCloseListener(this));
        cascadeView.setOnHideListener(new TvCascadeOpenListener(this));
        videoPlayer.setOnMenuClickListener(new TvPlaybackClickListener(this));
        videoPlayer.setOnPauseToggleListener(new TvPlayerToggleListener(this));

        // A recreated activity keeps the fragments that super.onCreate restored from the saved
        // state, so they are attached only on a first creation.
        if (savedInstanceState == null) {
            cascadeView.setLeftFragment(licenceFragment);
            cascadeView.setCentralFragment(channelsFragment);
            cascadeView.setRightFragment(epgFragment);
        }

        // Each stream is moved to the main thread before it reaches its binder, and each
        // subscription joins the composite so onDestroy can drop them all at once.
        subscriptions.add(user.observeChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(new TvDataBinder(this)));
        subscriptions.add(dataManager.selectedSubcategory.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChannelTitleBinder(this)));
        subscriptions.add(dataManager.playbackSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TvContentBinder(this)));
        // Unlike the three subscriptions above, this one is not moved to the main thread here.
        subscriptions.add(AppUtils.observePlayerActions(this).subscribe(new MediaActionReceiver(videoPlayer)));

        // The launching intent takes the same path as later intents from onNewIntent.
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // A missing intent or extra gives -1, and any negative number returns before the network
        // request. Channel id 0 is still accepted.
        final int number = intent == null ? -1 : intent.getIntExtra("channel_id", -1);
        if (number < 0) {
            return;
        }
        // The full list comes from ApiClient on the data manager's scheduler and is handed over on
        // the main thread. Errors are dropped, so a failed fetch plays nothing and shows nothing.
        subscriptions.add(Observable.fromCallable(() -> (ArrayList<Channel>) ApiClient.getInstance(this).getTvChannels(user, 0).data)
                .subscribeOn(dataManager.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channels -> playChannel(channels, number), error -> { }));
    }

    // A censored channel is not opened past a locked parental control.
    private void playChannel(ArrayList<Channel> channels, int number) {
        // A null list plays nothing. The loop does not stop at the first match, so each channel
        // that carries the id reaches dataManager.play.
        if (channels != null) {
            for (Channel channel : channels) {
                if (channel.getId() == number && (!channel.censored || user.getParentalControl().isUnlocked())) {
                    dataManager.play(new PlaybackRequest(this, channel, user));
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent sent to the running activity takes the same channel_id path as the launching
        // one.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts the measurement, even if nothing is playing.
        resumedAt = SystemClock.elapsedRealtime();
        // Auto-rotate is scheduled only while the menu is hidden. A null cascadeView means
        // onCreate finished without a user.
        if (cascadeView != null && cascadeView.getVisibility() != View.VISIBLE) {
            playbackSubscription = AppUtils.scheduleAutoRotate(this, videoPlayer);
        }
    }

    /** Pauses playback, stops auto-rotate and adds the time watched to the rate prompt's count. */
    @Override
    protected void onPause() {
        super.onPause();
        // videoPlayer is null only when onCreate finished early, and then dataManager is null too
        // and must not be reached.
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.pause();
        if (playbackSubscription != null) {
            playbackSubscription.unsubscribe();
        }
        // Time counts only while the playback subject holds a value. The stored "rate_seconds" is
        // read now and passed to RateSecondsSaver along with the milliseconds since onResume.
        if (dataManager.playbackSubject.getValue() != null) {
            Observable.just(Preferences.get(this).getInt("rate_seconds", 0))
                    .subscribe(new RateSecondsSaver(this, SystemClock.elapsedRealtime() - resumedAt));
        }
    }

    /** Back shows the hidden menu, and leaves from the menu. */
    @Override
    public void onBackPressed() {
        // With the menu hidden, Back brings it back instead of leaving.
        if (cascadeView != null && cascadeView.getVisibility() != View.VISIBLE) {
            cascadeView.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // Unsubscribing the composite also cancels a channel fetch still in flight, so playChannel
        // is not reached after destruction. Any subscription added to the composite afterwards is
        // unsubscribed at once.
        subscriptions.unsubscribe();
    }
}
