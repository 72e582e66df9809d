package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

/**
 * Passes the loaded movie to the playback state and updates the activity.
 */
public final class MoviesDataHandler implements Consumer {
    private final MoviesActivity activity;

    public MoviesDataHandler(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(final Object categoryArg) {
        final MoviesActivity activity = this.activity;
        final Movie category = (Movie) categoryArg;

        // The movie is stored first, so the player menu opens with it already in the playback state.
        activity.playbackState.selectMovie(category);
        activity.showPlayerMenu();
    }
}
