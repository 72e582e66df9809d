package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

public final class MovieSourceLoader implements DataStream.Producer {
    private final MoviesActivity activity;
    private final int movieId;

    public MovieSourceLoader(final MoviesActivity activity, final int movieId) {
        this.activity = activity;
        this.movieId = movieId;
    }

    @Override
    public final void accept(Object emitterObj) {
        final MoviesActivity activity = this.activity;
        final int movieId = this.movieId;
        final Emitter emitter = (Emitter) emitterObj;
        // The movie is fetched synchronously inside the producer and emitted at most once.
        final ApiResponse response = ApiClient.getInstance(activity).getMovie(activity.user, movieId);

        if (response.isFailed() || response.data == null) {
            // Nothing is sent after cancellation. On failure the emitter fails and then cancels.
            // On success it emits, completes and then cancels the subscriptions, in that order.
            if (!emitter.subscriptions.cancelled) {
                emitter.fail(new IllegalArgumentException("Can not find video"));
                emitter.cancel();
            }
        } else {
            if (!emitter.subscriptions.cancelled) {
                emitter.emit(response.data);
                emitter.complete();
                emitter.subscriptions.cancel();
            }
        }
    }
}
