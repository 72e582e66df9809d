/*
 * Sends a movie's favourite flag to the server as a PUT on its movie path. Movie submits this task
 * on its own single-thread executor after each toggle.
 */
package unnamed;

import android.content.Context;

import com.mimetec.stalkertv.users.User;

import okhttp3.FormBody;

final class FavoriteUpdateTask implements Runnable {

    private final Movie movie;
    private final User user;
    private final Context context;

    FavoriteUpdateTask(Movie movie, User user, Context context) {
        this.movie = movie;
        this.user = user;
        this.context = context;
    }

    @Override
    public final void run() {
        MovieUpdateRequest request = new MovieUpdateRequest(user);
        request.ids.clear();
        request.ids.add(movie.id);
        // The flag is read when the task runs, not when it was queued, so several quick toggles
        // each send the latest value.
        request.favorite = movie.favorite;
        request.favoriteSet = true;

        ApiClient apiClient = ApiClient.getInstance(context);
        String path = "/movies/" + request.joinIds();
        FormBody.Builder params = new FormBody.Builder();
        if (request.favoriteSet) {
            params.add("favorite", request.favorite ? "true" : "false");
        }
        // These fields come from the request's defaults and are sent only if those defaults set
        // them.
        if (request.notEndedSet) {
            params.add("not_ended", request.notEnded ? "true" : "false");
        }
        if (request.notEndedFileId != -1) {
            params.add("not_ended_file_id", String.valueOf(request.notEndedFileId));
        }
        if (request.endTime != -1) {
            params.add("end_time", String.valueOf(request.endTime));
        }

        apiClient.request(request.user, path, "PUT", params.build(), null);
    }

}
