/*
 * Rx source that fetches one movie by id for the movies activity's user and emits it, or an error,
 * to each subscriber.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

import rx.Observable;
import rx.Subscriber;

public final class MovieSourceLoader implements Observable.OnSubscribe<Movie> {
    private final MoviesActivity activity;
    private final int movieId;

    public MovieSourceLoader(final MoviesActivity activity, final int movieId) {
        this.activity = activity;
        this.movieId = movieId;
    }

    @Override
    public final void call(Subscriber<? super Movie> emitter) {
        // The call returns its response directly, so it blocks the subscribing thread until it is
        // done.
        final ApiResponse response = ApiClient.getInstance(activity).getMovie(activity.user, movieId);

        // The request runs before the subscription state is checked, so it happens even when the
        // subscriber has already unsubscribed.
        if (response.isError() || response.data == null) {
            if (!emitter.isUnsubscribed()) {
                emitter.onError(new IllegalArgumentException("Can not find video"));
                emitter.unsubscribe();
            }
        } else {
            if (!emitter.isUnsubscribed()) {
                emitter.onNext((Movie) response.data);
                emitter.onCompleted();
                emitter.unsubscribe();
            }
        }
    }
}
