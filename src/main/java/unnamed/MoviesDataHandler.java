package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

/**
 * Passes the loaded movie to the movies store and updates the activity.
 */
public final class MoviesDataHandler implements Consumer {
    private final MoviesActivity activity;

    public MoviesDataHandler(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(final Object value) {
        final Movie movie = (Movie) value;

        // The movie is stored first, so the player menu opens with it already in the movies store.
        activity.moviesStore.selectMovie(movie);
        activity.showPlayerMenu();
    }
}
