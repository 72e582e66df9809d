/*
 * Runs the movie browser and the player on one screen. A CascadeView shows the filter, list and
 * info panes, and a VideoPlayerView plays the movie selected in the signed-in user's MoviesStore.
 * handleIntent loads a movie by id from an intent. playStreamAt loads that movie's seasons and
 * passes them to MoviesLoadedHandler with a start position and file id. onSaveInstanceState and
 * onCreate carry the position and file id across recreation so that playback resumes. Rx
 * subscriptions are gathered in subscriptions and cancelled in onDestroy; playbackSubscription
 * lives from onResume to onPause, and changesSubscription is swapped on each resume. Without a
 * signed-in user, onCreate sets up nothing beyond the theme.
 */
package com.mimetec.stalkertv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.support.v4.view.ViewCompat;

import com.mimetec.stalkertv.extensions.videoplayer.VideoPlayerView;
import com.mimetec.stalkertv.extensions.views.CascadeView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import unnamed.AppState;
import unnamed.AppUtils;
import rx.subscriptions.CompositeSubscription;
import unnamed.DescriptionHolder;
import unnamed.HostActivity;
import unnamed.LeftMenuFragment;
import unnamed.Movie;
import unnamed.MovieInfoFragment;
import unnamed.MovieMenuFragment;
import unnamed.MovieSourceLoader;
import unnamed.MoviesCascadeCloseListener;
import unnamed.MoviesDataHandler;
import unnamed.MoviesFragment;
import unnamed.MoviesInitAction;
import unnamed.MoviesLoadedHandler;
import unnamed.MoviesOverlayClickListener;
import unnamed.MoviesPlayerToggleListener;
import unnamed.MoviesRefreshListener;
import unnamed.MoviesResetAction;
import unnamed.MoviesStore;
import unnamed.MediaActionReceiver;
import unnamed.MenuDataBinder;
import unnamed.ContextWrapperHelper;
import unnamed.PlaybackRouter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.SeasonsFragment;
import unnamed.SubtitleTimeListener;
import unnamed.ThemeUtils;
import unnamed.VideoControlsVisibilityHandler;

public class MoviesActivity extends HostActivity {
    /**
     * Last known playback position, where -1 means none. It is read from the saved bundle on
     * recreation and stands in for a non-positive player position when state is saved.
     */
    private long savedPosition = -1L;
    public boolean pendingResume = false;
    /**
     * File id to resume with, where -1 means none; in that case no TRACK_ID_KEY is saved.
     */
    private int trackId = -1;

    private CompositeSubscription subscriptions;
    /**
     * Created in onResume only while the cascade is hidden, and cancelled in onPause.
     */
    public Subscription playbackSubscription;
    /**
     * Kept apart so that each onResume can remove the previous subscription from subscriptions
     * before adding the next one.
     */
    private Subscription changesSubscription;

    /**
     * True while the player menu fills the central pane. onBackPressed uses it to return to the
     * default panes first, and it is saved under "state".
     */
    public boolean centralVisible;
    public CascadeView cascadeView;
    public FrameLayout rootLayout;

    /**
     * The pane fragments are created with the activity but are installed in the cascade only on a
     * fresh start.
     */
    private LeftMenuFragment filterFragment = new LeftMenuFragment();
    private MovieInfoFragment infoFragment = new MovieInfoFragment();
    private MoviesFragment moviesFragment = new MoviesFragment();
    public DescriptionHolder descriptionFragment = new DescriptionHolder();
    private MovieMenuFragment sideMenuFragment = new MovieMenuFragment();

    public SeasonsFragment seasonsFragment = new SeasonsFragment();

    public PlaybackRouter playbackRouter = new PlaybackRouter(this);
    public MoviesStore moviesStore;
    public VideoPlayerView videoPlayer;
    public User user;

    /**
     * Switches the cascade to menu mode 1, with the description in the centre and the side menu on
     * the left. It also sets centralVisible so that Back restores the default panes.
     */
    public final void showPlayerMenu() {
        if (cascadeView != null) {
            cascadeView.setMenuEnabled(1);
            cascadeView.setCentralFragment(descriptionFragment);
            cascadeView.setLeftFragment(sideMenuFragment);
            cascadeView.show();
            centralVisible = true;
        }
    }

    public final void playStream(boolean forResume, final int fileId) {
        // Passes -1 as the start position, the same value used elsewhere for "no saved position".
        playStreamAt(forResume, fileId, -1L);
    }

    private void playStreamAt(boolean forResume, final int fileId, long startPos) {
        // Nothing happens when no movie is selected.
        Movie movie = moviesStore.selectedMovie.getValue();
        if (movie != null) {
            // Seasons load for the current user and reach MoviesLoadedHandler on the main thread
            // along with forResume, startPos and fileId. A failure goes to MoviesResetAction.
            subscriptions.add(movie.loadSeasons(this, this.user)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MoviesLoadedHandler(this, movie, forResume, startPos, fileId), MoviesResetAction.INSTANCE::call));

            // A fresh start forgets the chosen subtitle and audio tracks, the file id and the
            // saved position. A resume keeps them, which the restore path in onCreate depends on
            // to reapply the tracks afterwards.
            if (!forResume) {
                moviesStore.subtitleTrack = -1;
                moviesStore.audioTrack = -1;

                trackId = -1;
                savedPosition = -1L;
            }
        }
    }

    public static final void noOpAction() {
    }

    /**
     * Two intent forms carry a movie id: the video SHOW action with a "video_id" extra, and
     * ACTION_VIEW, whose URI ends in the id. For example, a last path segment of "42" gives 42. A
     * non-numeric segment, a missing extra or any other action leaves -1, and nothing loads.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int movieId = -1;
        if ("com.mada.madatv.video.SHOW".equals(intent.getAction())) {
            movieId = intent.getIntExtra("video_id", movieId);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri data = intent.getData();
            if (data != null) {
                try {
                    movieId = Integer.parseInt(data.getLastPathSegment());
                } catch (NumberFormatException ignored) {
                }
            } else {
                return;
            }
        }
        if (movieId != -1) {
            // Each call loads on the IO scheduler and delivers on the main thread.
            // Adding the subscription lets onDestroy cancel it.
            Subscription subscription = Observable.create(new MovieSourceLoader(this, movieId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MoviesDataHandler(this), MoviesInitAction.INSTANCE::call);
            subscriptions.add(subscription);
        }
    }

    public static final void emptyHandler() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        user = AppState.getInstance().user;

        // With no signed-in user no layout is set, and the views, store and subscriptions stay
        // null.
        if (user != null) {
            moviesStore = user.getMoviesStore();

            setContentView(R.layout.activity_movies);
            rootLayout = (FrameLayout) findViewById(R.id.moviesRootLayout);
            cascadeView = (CascadeView) findViewById(R.id.cascadeView);
            videoPlayer = (VideoPlayerView) findViewById(R.id.videoPlayerView);

            subscriptions = new CompositeSubscription();

            cascadeView.setCancelable(false);
            // Hiding the cascade finishes the activity.
            cascadeView.setOnHideListener(this::finish);
            cascadeView.setOnShowListener(new MoviesCascadeCloseListener(this));

            if (savedInstanceState == null) {
                cascadeView.setLeftFragment(filterFragment);
                cascadeView.setCentralFragment(moviesFragment);
                cascadeView.setRightFragment(infoFragment);
            } else if (MoviesActivity.getSavedPositionFromBundle(savedInstanceState) >= 0) {
                // The bundle held a position of 0 or more, so playback resumes there. For example,
                // DURATION_KEY 125000 and TRACK_ID_KEY 2 lead to playStreamAt(true, 2, 125000).
                // The player's restoring flag is set first, and any remembered subtitle or audio
                // track is reapplied afterwards.
                videoPlayer.restoring = true;
                savedPosition = MoviesActivity.getSavedPositionFromBundle(savedInstanceState);
                trackId = savedInstanceState.getInt("TRACK_ID_KEY", -1);
                playStreamAt(true, trackId, savedPosition);
                if (moviesStore.subtitleTrack >= 0) {
                    videoPlayer.setRestoredSubtitleTrack(moviesStore.subtitleTrack);
                }
                if (moviesStore.audioTrack >= 0) {
                    videoPlayer.setRestoredAudioTrack(moviesStore.audioTrack);
                }
            }

            videoPlayer.setOnMenuClickListener(new MoviesOverlayClickListener(this));
            videoPlayer.setOnStopListener(new MoviesRefreshListener(this));
            videoPlayer.setOnPauseToggleListener(new MoviesPlayerToggleListener(this));

            // The router is given the player's subtitle view, and onDestroy sets it back to null.
            playbackRouter.subtitleView = videoPlayer.getSubtitleTextView();

            // Player events from the router drive VideoControlsVisibilityHandler. This
            // subscription and the player-action one below are cancelled with subscriptions in
            // onDestroy.
            Subscription subscription = playbackRouter.playerEvents.subscribe(new VideoControlsVisibilityHandler(this));
            subscriptions.add(subscription);

            videoPlayer.setOnTimeChangeListener(new SubtitleTimeListener(this));
            subscriptions.add(AppUtils.observePlayerActions(this).subscribe(new MediaActionReceiver(videoPlayer)));

            // The launch intent is handled here, and later intents are handled in onNewIntent.
            handleIntent(getIntent());

        }
    }

    /**
     * DURATION_KEY holds the playback position written by onSaveInstanceState. It is -1 when
     * absent or when the player was hidden at save time.
     */
    private static long getSavedPositionFromBundle(Bundle savedInstanceState) {
        return savedInstanceState.getLong("DURATION_KEY", -1L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoPlayer.handleConfigurationChange();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing stops playback and the scheduled subscription, resets the info pane's password
        // unlock and shows the selected movie's info again.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }

        if (playbackSubscription != null) {
            playbackSubscription.unsubscribe();
        }

        if (infoFragment != null) {
            infoFragment.passwordUnlocked = false;

            if (infoFragment.user != null) {
                Movie videoMovie = infoFragment.user.getMoviesStore().selectedMovie.getValue();
                if (videoMovie != null) {
                    infoFragment.showMovieInfo(videoMovie);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.hideSystemUi(this);

        // The scheduled subscription is created only while the cascade is not visible, and it is
        // stored so that onPause can cancel it.
        if (cascadeView != null && cascadeView.getVisibility() != View.VISIBLE) {
            playbackSubscription = AppUtils.scheduleAutoRotate(this, videoPlayer);
        }

        if (user != null) {
            Movie videoMovie = user.getMoviesStore().selectedMovie.getValue();

            if (videoMovie != null) {
                // A censored movie with parental control still locked clears and hides the player,
                // then hides the cascade. Because finish is the hide listener, this closes the
                // activity.
                if (videoMovie.censored && !user.getParentalControl().isUnlocked()) {
                    videoPlayer.setContent(null);
                    videoPlayer.setVisibility(View.GONE);
                    cascadeView.setCancelable(false);
                    cascadeView.setOnHideListener(this::finish);
                    cascadeView.hide();
                }
            }

            // Each resume replaces the previous resume's subscription; the last is released in onDestroy.
            subscriptions.remove(changesSubscription);
            Subscription subscription = changesSubscription = user.observeChanges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MenuDataBinder(this));

            if (subscription != null) {
                subscriptions.add(subscription);
            }
        }
    }

    /**
     * Counterpart to showPlayerMenu: menu mode 0, with the movie list in the centre and the
     * filters on the left.
     */
    public final void showDefaultFragments() {
        cascadeView.setMenuEnabled(0);
        cascadeView.setCentralFragment(moviesFragment);
        cascadeView.setLeftFragment(filterFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // playbackRouter needs no null check because it is created with the activity, even when
        // onCreate found no user.
        playbackRouter.subtitleView = null;
        playbackRouter.playerSubscription.unsubscribe();
        playbackRouter.release();

        if (rootLayout != null) {
            ViewCompat.setBackground(rootLayout, null);
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each new intent can start another movie load. Loads already added to subscriptions are
        // not cancelled here.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // System bars are hidden again whenever the window regains focus.
        if (hasFocus) {
            AppUtils.hideSystemUi(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in three stages. A hidden cascade is shown first. Next, a player menu in the
        // centre goes back to the default panes. Otherwise the chosen tracks are forgotten and the
        // default back handling runs.
        if (cascadeView.getVisibility() != View.VISIBLE) {
            cascadeView.show();
        } else if (centralVisible) {
            centralVisible = false;
            showDefaultFragments();
        } else {
            moviesStore.audioTrack = -1;
            moviesStore.subtitleTrack = -1;
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("state", centralVisible);

        // Any exception here is ignored, and the super state and the "state" flag saved above are
        // kept.
        try {
            if ((moviesStore != null) && (moviesStore.selectedMovie != null)) {
                Movie currentMovie = moviesStore.selectedMovie.getValue();
                if (videoPlayer != null) {
                    long position = videoPlayer.getCurrentPosition();
                    // A position of 0 or less falls back to the last known one. For example, a
                    // reported 0 with a saved position of 125000 saves 125000.
                    if (position <= 0) {
                        position = savedPosition;
                    }
                    if (currentMovie != null && position >= 0) {
                        // A hidden player saves -1, so recreation skips resuming. A visible player
                        // saves the position, and the file id is saved only when it is set.
                        outState.putLong("DURATION_KEY", videoPlayer.getVisibility() == View.VISIBLE ? position : -1L);
                        if (trackId >= 0) {
                            outState.putInt("TRACK_ID_KEY", trackId);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both restore overloads read the same flag, defaulting to false.
        centralVisible = savedInstanceState.getBoolean("state", false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        centralVisible = savedInstanceState.getBoolean("state", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Page up and page down select the previous or next file of the selected movie and
            // play it with file id 0 as a fresh start, which resets the tracks. Without a selected
            // movie the key falls through to the default handling.
            case KeyEvent.KEYCODE_PAGE_UP: {
                Movie movie = moviesStore.selectedMovie.getValue();
                if (movie != null) {
                    movie.selectFile(movie.getPreviousFile());
                    playStream(false, 0);
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_PAGE_DOWN: {
                Movie movie = moviesStore.selectedMovie.getValue();
                if (movie != null) {
                    movie.selectFile(movie.getNextFile());
                    playStream(false, 0);
                    return true;
                }
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and service lookup of this activity goes through the wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }
}
