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
    public final void accept(final Object value) {
        final Movie movie = (Movie) value;

        // The movie is stored first, so the player menu opens with it already in the playback state.
        activity.moviesStore.selectMovie(movie);
        activity.showPlayerMenu();
    }
}
