package unnamed;

import android.text.TextUtils;
import android.net.Uri;

import com.mimetec.stalkertv.users.User;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * The user's movie list: the pages loaded so far under the current filters (movies; null while a
 * new list starts), the selected movie, and the audio and subtitle tracks chosen in the player.
 */
public final class MoviesStore {
    private final User user;

    public final BehaviorSubject<ArrayList<Movie>> movies = BehaviorSubject.create();
    public final BehaviorSubject<Movie> selectedMovie = BehaviorSubject.create();
    public int audioTrack = -1;
    public int subtitleTrack = -1;

    /** Filters: category and genre ids (-1 for all), sort option id, search text, favourites. */
    public int category = -1;
    public int genre = -1;
    public int sort = 2;
    public String search;
    public boolean favoritesOnly;

    private final ArrayList<Movie> loaded = new ArrayList<>();
    private int total = -1;
    private Subscription loadSubscription;

    public MoviesStore(User user) {
        this.user = user;
    }

    /**
     * Loads the next page, or with reset the first page under the current filters. Only one page
     * loads at a time, and nothing loads once the whole list is there.
     */
    public void loadMovies(boolean reset) {
        if (reset) {
            if (loadSubscription != null) {
                loadSubscription.unsubscribe();
                loadSubscription = null;
            }
            loaded.clear();
            total = -1;
            movies.onNext(null);
        } else if ((loadSubscription != null && !loadSubscription.isUnsubscribed())
                || (total >= 0 && loaded.size() >= total)) {
            return;
        }
        final String query = buildQuery(loaded.size());
        loadSubscription = Observable.fromCallable(() -> ApiClient.getInstance(user.context).getMovies(user, query))
                .subscribeOn(Schedulers.io())
                // Pages are taken on the main thread, where a reset also runs, so a stale page is dropped.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPage, error -> movies.onNext(new ArrayList<>(loaded)));
    }

    private String buildQuery(int offset) {
        StringBuilder query = new StringBuilder("offset=").append(offset).append("&sort=").append(sort);
        if (category >= 0) {
            query.append("&category=").append(category);
        }
        if (genre >= 0) {
            query.append("&genre=").append(genre);
        }
        if (!TextUtils.isEmpty(search)) {
            query.append("&search=").append(Uri.encode(search));
        }
        if (favoritesOnly) {
            query.append("&favorite=1");
        }
        return query.toString();
    }

    private void onPage(ApiResponse response) {
        // A failed page ends this load with the list as it was, so that paging may try again.
        if (response.isError() || response.data == null) {
            movies.onNext(new ArrayList<>(loaded));
            return;
        }
        ArrayList<Movie> page = (ArrayList<Movie>) response.data;
        Collections.sort(page, AppUtils.getMovieComparator(sort));
        loaded.addAll(page);
        // An empty page ends the list even when the total says otherwise.
        total = page.isEmpty() ? loaded.size() : response.getTotal();
        movies.onNext(new ArrayList<>(loaded));
    }

    public void selectMovie(Movie movie) {
        selectedMovie.onNext(movie);
    }
}
