/*
 * Builds a video player view in code: a SurfaceView, subtitle text, a buffering spinner and a
 * bottom controls panel that starts hidden. setContent takes a PlaybackRequest; start resolves its
 * stream address on the io scheduler, open builds a PlayerEngine for it, and onPrepared seeks,
 * picks tracks and starts playback. stop cancels the lookup, saves a movie's position and releases
 * the engine. playbackState goes to 1 in start, to 3 in onPrepared or play, to 2 in pause and back
 * to 0 in stop. Three Runnables posted on this view drive the one-second progress tick, the
 * four-hour inactivity stop and the five-second controls auto-hide.
 */
package com.mimetec.stalkertv.extensions.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mada.madatv.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.BitmapSetter;
import unnamed.ControlsHider;
import unnamed.ControlsHideListener;
import unnamed.ControlsRefresher;
import unnamed.ControlsVisibilityToggler;
import unnamed.FocusRequestListener;
import unnamed.HostActivity;
import unnamed.MediaTrack;
import unnamed.Movie;
import unnamed.OrientationToggleListener;
import unnamed.OverlayClickListener;
import unnamed.PlaybackRequest;
import unnamed.PlayerEngine;
import unnamed.PlayerPositionCallback;
import unnamed.ProgressUpdater;
import unnamed.Preferences;
import unnamed.RefreshCallback;
import unnamed.RotationState;
import unnamed.TextSetter;
import unnamed.ToastUtils;

/**
 * The player: a surface over a PlayerEngine with its controls (play/pause, stop, previous/next,
 * menu, orientation, subtitles), progress and time, title, logo and subtitle text. playbackState
 * is 0 idle, 1 preparing, 2 paused, 3 playing. Its nested tasks (InactivityTask, ProgressTask,
 * HideTask) post the inactivity stop, the progress tick and the controls auto-hide.
 */
public class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Action strings for media-control intents. Nothing in this class reads them.
     */
    public static final String ACTION_PLAY_PAUSE = "com.mimetec.stalkertv.VideoPlayerView.ACTION_PLAY_PAUSE";
    public static final String ACTION_PLAY = "com.mimetec.stalkertv.VideoPlayerView.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.mimetec.stalkertv.VideoPlayerView.ACTION_PAUSE";
    public static final String ACTION_NEXT = "com.mimetec.stalkertv.VideoPlayerView.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "com.mimetec.stalkertv.VideoPlayerView.ACTION_PREVIOUS";

    /**
     * How long the controls stay up after showControls(true), or after a key press while they are
     * showing.
     */
    private static final long CONTROLS_TIMEOUT = 5000L;
    /**
     * The delay between progress ticks, in milliseconds.
     */
    private static final long PROGRESS_PERIOD = 1000L;
    /** Playback stops after this long without a key or touch. */
    private static final long INACTIVITY_TIMEOUT = 4 * 60 * 60 * 1000L;

    /**
     * Told true after a pause and false after a resume. It is not called when play falls back to
     * start.
     */
    public interface ToggleListener {
        void onToggle(boolean pause);
    }

    /** The progress bar of the controls, in percent. */
    public static class ProgressView extends SeekBar {
        public ProgressView(Context context) {
            super(context);
            // The seek handler treats the value as a percent of the duration.
            setMax(100);
        }

        public void setValue(int value) {
            setProgress(value);
        }
    }

    /**
     * Never set true in this class. While it is true, setContent keeps the restored track indices,
     * and onPrepared clears it after the first preparation.
     */
    public boolean restoring;
    public boolean resumeOnReconnect;
    public int playbackState;
    /**
     * Flipped by the subtitle button. INVISIBLE rather than GONE keeps the text's layout space.
     */
    public boolean subtitlesShown = true;
    public final RotationState rotationState = new RotationState();

    public final SurfaceView surfaceView;
    public final View controlsView;
    public final View subtitleToggleView;
    public final View focusView;
    public final ImageView logoView;
    public final TextView subtitleView;
    private final TextView titleView;
    private final TextView positionView;
    private final TextView durationView;
    private final ProgressView progressView;
    private final ProgressBar bufferingView;
    private final ImageButton playPauseButton;
    private final ImageButton previousButton;
    private final ImageButton nextButton;

    /**
     * Replaced by each open and released and nulled by stop. Engine callbacks compare against it,
     * so callbacks from an older engine are ignored.
     */
    private PlayerEngine player;
    /**
     * True from onPrepared until stop. Seeking, play, pause, the position and saving watched time
     * all require it.
     */
    private boolean prepared;
    /** The movie played to its end: it is saved as ended, so that it starts again next time. */
    private boolean completed;
    /**
     * Follows the SurfaceHolder callbacks: open attaches the surface only once it exists, and
     * surfaceCreated attaches it to an engine opened earlier.
     */
    private boolean surfaceReady;
    private PlaybackRequest request;
    /**
     * The pending address lookup. stop cancels it so that a late answer is dropped.
     */
    private Subscription urlSubscription;
    /**
     * -1 means no restored track; a value of 0 or more is used by onPrepared instead of the
     * language setting.
     */
    private int restoredAudioTrack = -1;
    private int restoredSubtitleTrack = -1;
    /**
     * 0 means no menu is over the player; set by setInterfaceMode.
     */
    private int interfaceMode;

    private View.OnClickListener menuClickListener;
    private RefreshCallback stopListener;
    private ToggleListener pauseToggleListener;
    private PlayerPositionCallback positionCallback;

    /**
     * One instance each for the view's lifetime, so removeCallbacks finds the exact Runnable that
     * was posted.
     */
    private final InactivityTask inactivityTask = new InactivityTask(this);
    private final ProgressTask progressTask = new ProgressTask(this);
    private final HideTask hideTask = new HideTask(this);

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // A tap on the video shows or hides the controls.
        surfaceView.setOnClickListener(new ControlsVisibilityToggler(this));
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        subtitleView.setGravity(Gravity.CENTER);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        subtitleParams.bottomMargin = dp(96);
        addView(subtitleView, subtitleParams);

        bufferingView = new ProgressBar(context);
        // Hidden until start begins preparing, then driven by onPrepared, the info callback and
        // stop.
        bufferingView.setVisibility(View.GONE);
        addView(bufferingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        // Semi-transparent black, with alpha 0xb0 of 0xff.
        controls.setBackgroundColor(0xb0000000);
        controls.setOnClickListener(new ControlsHideListener(this));
        controlsView = controls;

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setOnClickListener(new OverlayClickListener(this));
        logoView = new ImageView(context);
        header.addView(logoView, new LinearLayout.LayoutParams(dp(48), dp(48)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        header.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        controls.addView(header);

        LinearLayout progressRow = new LinearLayout(context);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);
        positionView = new TextView(context);
        positionView.setTextColor(Color.WHITE);
        progressRow.addView(positionView);
        progressView = new ProgressView(context);
        progressView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a user's drag seeks, and only once prepared; progress set from code reports
                // fromUser false. For example, a duration of 7 200 000 ms at 25 seeks to 1 800
                // 000.
                if (fromUser && player != null && prepared) {
                    player.seekTo(player.getDuration() * progress / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        progressRow.addView(progressView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        progressRow.addView(durationView);
        controls.addView(progressRow);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        previousButton = addButton(buttons, android.R.drawable.ic_media_previous, v -> skip(false));
        // Pauses only from state 3. From idle, paused or preparing it calls play, which does
        // nothing further while state 1 is preparing.
        playPauseButton = addButton(buttons, android.R.drawable.ic_media_pause, v -> {
            if (playbackState == 3) {
                pause();
            } else {
                play();
            }
        });
        // A manual stop tells the stop listener, as a finished movie and the inactivity expiry
        // also do.
        addButton(buttons, android.R.drawable.ic_menu_close_clear_cancel, v -> {
            stop();
            if (stopListener != null) {
                stopListener.onRefresh();
            }
        });
        nextButton = addButton(buttons, android.R.drawable.ic_media_next, v -> skip(true));
        subtitleToggleView = addButton(buttons, android.R.drawable.ic_menu_sort_alphabetically, v -> {
            subtitlesShown = !subtitlesShown;
            subtitleView.setVisibility(subtitlesShown ? View.VISIBLE : View.INVISIBLE);
        });
        // Hidden from the start, and nothing in this class shows it again.
        subtitleToggleView.setVisibility(View.GONE);
        View orientationButton = addButton(buttons, android.R.drawable.ic_menu_always_landscape_portrait, null);
        // Rotating needs a HostActivity; in any other context the button is hidden.
        if (context instanceof HostActivity) {
            orientationButton.setOnClickListener(new OrientationToggleListener(this, (HostActivity) context));
        } else {
            orientationButton.setVisibility(View.GONE);
        }
        addButton(buttons, android.R.drawable.ic_menu_more, v -> {
            if (menuClickListener != null) {
                menuClickListener.onClick(v);
            }
        });
        controls.addView(buttons);
        // The play/pause button takes focus whenever the controls appear.
        focusView = playPauseButton;

        controls.setVisibility(View.GONE);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Focusable so the view itself can hold focus and receive keys.
        setFocusable(true);
        setOnFocusChangeListener(new FocusRequestListener(this));
    }

    /**
     * Returns the button so the caller can keep it. A null listener leaves it without a click
     * action until one is set.
     */
    private ImageButton addButton(LinearLayout parent, int icon, View.OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(listener);
        parent.addView(button, new LinearLayout.LayoutParams(dp(56), dp(56)));
        return button;
    }

    private int dp(int value) {
        // The result is truncated: 96 at density 1.33 gives 127.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    // ---- content and playback ----

    /**
     * Stops what plays and shows the new request's title, logo and previous/next buttons. A null
     * request leaves the player empty.
     */
    public void setContent(PlaybackRequest content) {
        // Stopping first releases the old engine and saves its watched time while request still
        // points at the old content, because saveWatchedTime reads request.
        stop();
        request = content;
        // Track indices from an earlier session survive only while restoring is set.
        if (!restoring) {
            restoredAudioTrack = -1;
            restoredSubtitleTrack = -1;
        }
        subtitleView.setText(null);
        logoView.setImageDrawable(null);
        if (content == null) {
            titleView.setText(null);
            return;
        }
        String title = content.title;
        if (content.details.getTitle() != null) {
            // A title "Show" with a details title "Episode 2" gives "Show Episode 2". A null title
            // gives the details title alone.
            title = title == null ? content.details.getTitle() : title + " " + content.details.getTitle();
        }
        titleView.setText(title);
        // The buttons appear only for a series that has an episode in that direction.
        previousButton.setVisibility(content.isSeries && content.hasPrevious ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(content.isSeries && content.hasNext ? View.VISIBLE : View.GONE);
        final String logo = content.logo;
        if (!TextUtils.isEmpty(logo) && content.user != null) {
            // A logo that does not start with "http" is a relative path and gets the user's image
            // base path in front.
            final String url = logo.startsWith("http") ? logo : content.user.getImageBasePath() + logo;
            // The download runs on the io scheduler and the bitmap is posted to the UI thread. A
            // load error or a null decode leaves the logo empty.
            Observable.fromCallable(() -> loadBitmap(url))
                    .subscribeOn(Schedulers.io())
                    .subscribe(bitmap -> {
                        if (bitmap != null) {
                            post(new BitmapSetter(this, bitmap));
                        }
                    }, error -> {
                    });
        }
    }

    private static Bitmap loadBitmap(String url) throws Exception {
        // Try-with-resources closes the stream even when decoding throws. decodeStream returns
        // null for data it cannot decode.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Asks the portal for the stream address off the main thread, then prepares it. Playback
     * begins once prepared, at the request's start offset.
     */
    public void start() {
        // Captured so that open can tell whether the request changed while the address was
        // loading.
        final PlaybackRequest content = request;
        if (content == null) {
            return;
        }
        // Stopping first leaves at most one lookup and one engine alive.
        stop();
        playbackState = 1;
        bufferingView.setVisibility(View.VISIBLE);
        // loadUrl runs on the io scheduler. Its failure goes to onPlaybackError, which stops and
        // shows a toast.
        urlSubscription = Observable.fromCallable(content::loadUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> open(content, url), error -> onPlaybackError());
    }

    private void open(PlaybackRequest content, String url) {
        // A reply for a request that has since been replaced is ignored.
        if (content != request) {
            return;
        }
        // An empty address counts as a playback error.
        if (TextUtils.isEmpty(url)) {
            onPlaybackError();
            return;
        }
        // A multicast stream goes through the UDP proxy when one is set: http://<proxy>/udp/<group:port>.
        if (url.startsWith("udp://") && Preferences.isUdpProxyEnabled(getContext())
                && !TextUtils.isEmpty(Preferences.getUdpProxyServer(getContext()))) {
            url = "http://" + Preferences.getUdpProxyServer(getContext()) + "/udp/" + url.substring(6).replace("@", "");
        }
        // The engine kind comes from the player index stored in Preferences.
        player = AppUtils.createPlayerEngine(getContext(), Preferences.getPlayerIndex(getContext()));
        player.setPreparedCallback(this::onPrepared);
        player.setCompletionCallback(engine -> onCompleted());
        player.setErrorCallback(this::onPlaybackError);
        // An info code of 2 shows the spinner, and any other code hides it.
        player.setInfoCallback((engine, what) -> bufferingView.setVisibility(what == 2 ? View.VISIBLE : View.GONE));
        // Subtitle text reaches the view through a post, which runs on the UI thread.
        player.setTimedTextCallback(text -> post(new TextSetter(this, text)));
        // If the surface is not ready yet, surfaceCreated attaches it later.
        if (surfaceReady) {
            player.setSurfaceView(surfaceView);
        }
        // A rejected address stops before prepareAsync, so onPrepared never runs for it.
        if (!player.setDataSource(url)) {
            onPlaybackError();
            return;
        }
        player.prepareAsync();
    }

    private void onPrepared(PlayerEngine engine) {
        // Preparation of an engine that stop has already replaced is ignored.
        if (engine != player) {
            return;
        }
        prepared = true;
        bufferingView.setVisibility(View.GONE);
        // The offset is passed to seekTo as it stands; 0 or less starts from the beginning.
        if (request.startOffset > 0) {
            engine.seekTo(request.startOffset);
        }
        // A restored track wins over the languages chosen in the player settings.
        int audioTrack = restoredAudioTrack >= 0 ? restoredAudioTrack
                : trackIn(engine.getAudioTracks(), Preferences.getAudioLanguage(getContext()));
        // A negative index means no restored track and no track in the chosen language, so the
        // engine keeps its default.
        if (audioTrack >= 0) {
            engine.selectAudioTrack(audioTrack);
        }
        int subtitleTrack = restoredSubtitleTrack >= 0 ? restoredSubtitleTrack
                : trackIn(engine.getSubtitleTracks(), Preferences.getSubtitleLanguage(getContext()));
        if (subtitleTrack >= 0) {
            engine.selectSubtitleTrack(subtitleTrack);
        }
        // Cleared here so that the next setContent resets the restored tracks.
        restoring = false;
        // The video size is known only now, so the surface is fitted here.
        fitSurface();
        engine.start();
        playbackState = 3;
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        // Removing before posting keeps a single progress chain running.
        removeCallbacks(progressTask);
        post(progressTask);
        restartInactivityTimer();
        // The controls come up only when no menu is over the player.
        if (interfaceMode == 0) {
            showControls(true);
        }
    }

    /** The index of the first track in the language (ISO 639-2), or -1. */
    private static int trackIn(ArrayList<MediaTrack> tracks, String language) {
        if (tracks != null && language != null) {
            for (MediaTrack track : tracks) {
                try {
                    // Each track's language is turned into its three-letter code before the
                    // comparison; for example, a track in "en" matches a setting of "eng".
                    if (track.language != null && language.equals(new Locale(track.language).getISO3Language())) {
                        return track.index;
                    }
                } catch (MissingResourceException e) {
                    // A language without a three-letter code matches no setting.
                }
            }
        }
        return -1;
    }

    private void onCompleted() {
        // A series with a next episode moves on through skip instead of stopping.
        if (request != null && request.isSeries && request.hasNext) {
            skip(true);
            return;
        }
        // Set before stop, so the save inside stop sends "ended" with 0 seconds. stop then clears
        // the flag after saving.
        completed = true;
        stop();
        if (stopListener != null) {
            stopListener.onRefresh();
        }
    }

    private void onPlaybackError() {
        // Unlike onCompleted, an error does not tell the stop listener.
        stop();
        ToastUtils.show(getContext(), R.string.playback_error);
    }

    public void play() {
        // A prepared engine resumes where it paused. Without one, playback starts again from the
        // address lookup, unless a start is already under way in state 1.
        if (player != null && prepared) {
            player.start();
            playbackState = 3;
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            restartInactivityTimer();
            if (pauseToggleListener != null) {
                pauseToggleListener.onToggle(false);
            }
        } else if (playbackState != 1) {
            start();
        }
    }

    public void pause() {
        // Only a playing, prepared engine pauses. Every pause sends a movie's position to the
        // portal.
        if (player != null && prepared && playbackState == 3) {
            player.pause();
            playbackState = 2;
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            saveWatchedTime();
            if (pauseToggleListener != null) {
                pauseToggleListener.onToggle(true);
            }
        }
    }

    /**
     * Steps to the next or previous episode through the activity's PAGE_DOWN / PAGE_UP keys.
     */
    public void skip(boolean next) {
        // A request that is not a series always passes this check, so the page keys are sent
        // regardless of hasNext or hasPrevious.
        if (request == null || (request.isSeries && !(next ? request.hasNext : request.hasPrevious))) {
            return;
        }
        if (getContext() instanceof Activity) {
            // A made-up ACTION_DOWN with the page key goes straight to the activity's onKeyDown.
            int code = next ? KeyEvent.KEYCODE_PAGE_DOWN : KeyEvent.KEYCODE_PAGE_UP;
            ((Activity) getContext()).onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    private void stop() {
        // Cancelling the lookup keeps a late address from opening an engine after the stop.
        if (urlSubscription != null) {
            urlSubscription.unsubscribe();
            urlSubscription = null;
        }
        removeCallbacks(progressTask);
        removeCallbacks(inactivityTask);
        if (player != null) {
            // The position is saved before release, while the engine and prepared are still valid;
            // saveWatchedTime needs both.
            saveWatchedTime();
            player.release();
            player = null;
        }
        prepared = false;
        // Resetting completed after the save means a finished movie is reported as ended only
        // once.
        completed = false;
        playbackState = 0;
        bufferingView.setVisibility(View.GONE);
    }

    /** A movie's position goes to the portal so that it resumes there next time, unless it ended. */
    private void saveWatchedTime() {
        final PlaybackRequest content = request;
        // Only movies with a prepared engine are saved. Channels and other content return here.
        if (content == null || !(content.content instanceof Movie) || player == null || !prepared) {
            return;
        }
        // A position of 125 400 ms sends 125 seconds with "not_ended". A completed movie sends 0
        // with "ended".
        final int seconds = completed ? 0 : (int) (player.getCurrentPosition() / 1000);
        final String status = completed ? "ended" : "not_ended";
        // The client is taken on the calling thread, and the portal call runs on the io scheduler.
        // Its result and errors are ignored.
        final ApiClient client = ApiClient.getInstance(getContext());
        Observable.fromCallable(() -> {
            client.updateWatchedStatus(content.user, ((Movie) content.content).id, content.fileId, status, seconds);
            return true;
        }).subscribeOn(Schedulers.io()).subscribe(done -> {
        }, error -> {
        });
    }

    public void release() {
        // Also forgets the request, so a later play has nothing to start.
        stop();
        request = null;
        removeCallbacks(hideTask);
    }

    public long getCurrentPosition() {
        // Gives 0 until the engine is prepared and after a stop.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void setRestoredAudioTrack(int track) {
        restoredAudioTrack = track;
    }

    public void setRestoredSubtitleTrack(int track) {
        restoredSubtitleTrack = track;
    }

    // ---- interface ----

    /**
     * 0 is the player alone; any other mode has a menu over it, which takes the keys and hides the
     * controls.
     */
    public void setInterfaceMode(int mode) {
        interfaceMode = mode;
        // Blocking descendant focus keeps the control buttons from being focused while a menu is
        // over the player.
        setDescendantFocusability(mode == 0 ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
        if (mode != 0) {
            showControls(false);
        }
    }

    public void showInterface(boolean show) {
        // The same as showControls.
        showControls(show);
    }

    public void showControls(boolean show) {
        // Every call cancels the pending hide. Showing posts a new one, so each call restarts the
        // five-second countdown.
        removeCallbacks(hideTask);
        controlsView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            focusView.requestFocus();
            postDelayed(hideTask, CONTROLS_TIMEOUT);
        }
    }

    public TextView getSubtitleTextView() {
        return subtitleView;
    }

    public RotationState getRotationState() {
        return rotationState;
    }

    public void handleConfigurationChange() {
        // After the orientation button has turned the screen, auto-rotate leaves it there.
        if (rotationState.changed) {
            // Locking after a rotation made with the orientation button keeps auto-rotate from
            // turning the screen back.
            rotationState.locked = true;
            rotationState.changed = false;
        }
        fitSurface();
    }

    /** Sizes the surface to the video's aspect within the view. */
    private void fitSurface() {
        // Fitting needs a prepared engine, a known video size and a laid-out view; otherwise the
        // surface keeps its old size.
        if (player == null || !prepared || player.getVideoWidth() <= 0 || player.getVideoHeight() <= 0
                || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // For 1920x1080 video with a pixel aspect of 1 the aspect is 1.778. In a 1080x1920 view
        // this gives 1080x607. In a 2400x1080 view the height of 1350 is too tall, so the surface
        // becomes 1920x1080.
        float aspect = player.getVideoWidth() * player.getPixelAspectRatio() / player.getVideoHeight();
        int width = getWidth();
        int height = (int) (width / aspect);
        if (height > getHeight()) {
            height = getHeight();
            width = (int) (height * aspect);
        }
        surfaceView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnStopListener(RefreshCallback listener) {
        stopListener = listener;
    }

    public void setOnPauseToggleListener(ToggleListener listener) {
        pauseToggleListener = listener;
    }

    public void setOnTimeChangeListener(PlayerPositionCallback listener) {
        positionCallback = listener;
    }

    private void restartInactivityTimer() {
        removeCallbacks(inactivityTask);
        // Each call pushes the automatic stop back by the full four hours.
        postDelayed(inactivityTask, INACTIVITY_TIMEOUT);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key pushes back the inactivity stop while playing, but not while paused or idle.
        if (playbackState == 3) {
            restartInactivityTimer();
        }
        // While the controls are hidden, the first arrow or OK key only brings them up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && interfaceMode == 0 && controlsView.getVisibility() != View.VISIBLE
                && (KeyEvent.isConfirmKey(event.getKeyCode()) || (event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP
                && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_RIGHT))) {
            // Reached only for the ACTION_DOWN of an arrow key or a confirm key, while no menu is
            // over the player and the controls are hidden. The key is consumed, and its ACTION_UP
            // passes on as usual.
            showControls(true);
            return true;
        }
        if (controlsView.getVisibility() == View.VISIBLE) {
            // While the controls show, each key restarts their hide countdown and then goes
            // through normal dispatch.
            showControls(true);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // An engine opened before the surface existed gets it attached now.
        if (player != null) {
            player.setSurfaceView(surfaceView);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // open will not attach a surface until surfaceCreated runs again.
        surfaceReady = false;
    }

    // ---- used by the helper runnables ----

    public static PlayerEngine getPlayer(VideoPlayerView view) {
        return view.player;
    }

    public static TextView getPositionView(VideoPlayerView view) {
        return view.positionView;
    }

    public static ProgressView getProgressView(VideoPlayerView view) {
        // Besides returning the bar, this refreshes the duration text, which is blank when there
        // is no engine.
        view.durationView.setText(view.player != null ? formatTime(view.player.getDuration()) : null);
        return view.progressView;
    }

    public static PlayerPositionCallback getPositionCallback(VideoPlayerView view) {
        return view.positionCallback;
    }

    public static void setControlsShown(VideoPlayerView view, boolean shown) {
        view.showControls(shown);
    }

    /** The inactivity time is over: the menu comes back before the player stops. */
    public static void handleTimerExpired(VideoPlayerView view) {
        // Only saves the position, sets state 0 and tells the stop listener. The engine is neither
        // paused nor released here.
        view.saveWatchedTime();
        view.playbackState = 0;
        if (view.stopListener != null) {
            view.stopListener.onRefresh();
        }
    }

    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(long millis) {
        // Partial seconds are dropped. 65 000 ms gives "1:05", and 3 725 000 ms gives "1:02:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The progress tick runs again each second while a stream is open. */
    void scheduleProgress() {
        // The tick chain ends once stop has nulled the engine; stop also removes a tick that is
        // still pending.
        if (player != null) {
            postDelayed(progressTask, PROGRESS_PERIOD);
        }
    }

    /**
     * The inactivity timer of a VideoPlayerView: when it runs out, ControlsRefresher stops playback.
     */
    public static final class InactivityTask implements Runnable {

        public final VideoPlayerView view;

        InactivityTask(VideoPlayerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The task hands off to a ControlsRefresher posted on this view, so that work runs in
            // a later pass of the UI message queue.
            view.post(new ControlsRefresher(this));
        }
    }

    /**
     * The progress tick of a VideoPlayerView: ProgressUpdater refreshes time and progress, then the
     * tick comes again while a stream is open.
     */
    public static final class ProgressTask implements Runnable {

        public final VideoPlayerView view;

        ProgressTask(VideoPlayerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The refresh is posted first, and then the next tick is scheduled one second out.
            view.post(new ProgressUpdater(this));
            view.scheduleProgress();
        }
    }

    /**
     * The auto-hide of a VideoPlayerView's controls: ControlsHider hides them.
     */
    public static final class HideTask implements Runnable {

        public final VideoPlayerView view;

        HideTask(VideoPlayerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The task hands off to a ControlsHider posted on this view rather than hiding the
            // controls itself.
            view.post(new ControlsHider(this));
        }
    }
}
