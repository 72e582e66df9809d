/*
 * Movie or series record read from JSON, plus state that the player screens keep on it. The
 * favourite flag is mirrored into a BehaviorSubject and sent to the server by FavoriteUpdateTask
 * on a one-thread executor. For series, loadSeasons fetches seasons page by page, then each
 * season's episodes, labels them and caches the result in seasons. selectFile, getPreviousFile and
 * getNextFile then walk that cache across season boundaries. Equality uses id, while getId reports
 * added.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mimetec.stalkertv.users.User;
import com.google.gson.reflect.TypeToken;
import com.mada.madatv.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class Movie implements MovieInfo {
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "original_name")
    public String originalName;
    @SerializedName(value = "description")
    public String description;
    @SerializedName(value = "director")
    public String director;
    @SerializedName(value = "actors")
    public String actors;
    @SerializedName(value = "year")
    public int year;
    @SerializedName(value = "is_tv_series")
    public boolean isTvSeries;
    @SerializedName(value = "genres")
    public ArrayList<Genre> genres;
    @SerializedName(value = "censored")
    public boolean censored;
    @SerializedName(value = "cover")
    public String cover;
    /**
     * Changed at runtime through setFavorite, which keeps favoriteState in step with it.
     */
    @SerializedName(value = "favorite")
    boolean favorite;
    @SerializedName(value = "rating_kinopoisk")
    public float ratingKinopoisk;
    @SerializedName(value = "rating_imdb")
    public float ratingImdb;
    @SerializedName(value = "watched_status")
    public String watchedStatus;
    @SerializedName(value = "last_watched_season_id")
    public int lastWatchedSeasonId;
    @SerializedName(value = "last_watched_episode_id")
    public int lastWatchedEpisodeId;
    @SerializedName(value = "last_watched_file_id")
    public int lastWatchedFileId;
    @SerializedName(value = "watched_time")
    public int watchedTime;
    @SerializedName(value = "files")
    public ArrayList<MediaTrack> files;

    /**
     * The currently chosen episode; selectFile sets it, and loadSeasons sets it to the first
     * episode.
     */
    public transient EpisodeItem selectedFile;
    public transient Season selectedSeason;
    @SerializedName(value = "added")
    private int added;
    public transient int selectedIndex = -1;
    /**
     * Starts with no value; getFavoriteState seeds it on first use, after Gson has filled
     * favorite.
     */
    private transient BehaviorSubject<Boolean> favoriteState = BehaviorSubject.create();
    /**
     * Cache filled by loadSeasons, which adds only seasons with at least one episode; the
     * navigation methods rely on that.
     */
    public transient ArrayList<SeasonEpisodes> seasons = new ArrayList<SeasonEpisodes>();
    // One thread at most, which ends when idle, so movies that are no longer used hold none.
    private transient ExecutorService executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public transient ArrayList<String> alternateTitles;

    @Override
    public final String getName() {
        return getDisplayName();
    }

    /**
     * Returns added rather than id, while equals and hashCode use id.
     */
    @Override
    public final int getId() {
        return added;
    }

    public final BehaviorSubject<Boolean> getFavoriteState() {
        // Seeding on first use, not at construction, picks up the deserialized flag; setFavorite
        // supplies every later change.
        if (favoriteState.getValue() == null) {
            favoriteState.onNext(favorite);
        }

        return favoriteState;
    }

    /**
     * Appends the year when it is positive: name "Heat" with year 1995 gives "Heat (1995)", and a
     * year of 0 leaves the name alone.
     */
    public final String getDisplayName() {
        String name = this.name;
        if (year > 0) {
            name += " (" + year + ")";
        }

        return name;
    }

    public final void setFavorite(Context context, User user, boolean value) {
        // Passing the current value does nothing, so repeated clicks send no request; observers
        // see a change before the server is updated.
        if (favorite != value) {
            favorite = value;
            favoriteState.onNext(favorite);

            executor.submit(
                new FavoriteUpdateTask(this, user, context)
            );
        }
    }

    /**
     * Clears the old season first, so a file found in no season leaves selectedSeason null;
     * matching uses EpisodeItem equality through contains.
     */
    public final void selectFile(EpisodeItem file) {
        selectedFile = file;
        selectedSeason = null;

        if (selectedFile == null || seasons == null || seasons.isEmpty()) {
            return;
        }

        for (int i = 0; i < seasons.size(); i++) {
            SeasonEpisodes season = seasons.get(i);
            if (season.containsEpisode(file)) {
                selectedSeason = season.season;
                return;
            }
        }
    }

    /**
     * Steps back one episode; at the first episode of a season it moves to the last episode of the
     * previous season. With seasons [e1,e2],[e3] and e3 selected it returns e2. Returns null at
     * the very first episode or when nothing is selected.
     */
    public final EpisodeItem getPreviousFile() {
        if (selectedFile == null) {
            return null;
        }

        if (seasons.isEmpty()) {
            return null;
        }

        for (int i = 0; i < seasons.size(); i++) {
            SeasonEpisodes season = seasons.get(i);
            if (season.containsEpisode(selectedFile)) {
                // True when the selected file is the first episode of its season; lastSeason
                // likewise means the first season.
                boolean lastEpisode = season.episodes.indexOf(selectedFile) == 0;
                boolean lastSeason = seasons.indexOf(season) == 0;

                if (lastEpisode && lastSeason) {
                    return null;
                }

                if (lastEpisode) {
                    // The previous season has at least one episode, because loadSeasons adds no
                    // empty season.
                    season =  seasons.get(i-1);

                    return season.episodes.get(
                        season.episodes.size() - 1
                    );
                }
                else {
                    return season.episodes.get(
                        season.episodes.indexOf(selectedFile) - 1
                    );
                }
            }
        }

        return null;
    }

    /**
     * Mirror of getPreviousFile: with [e1,e2],[e3] and e2 selected it returns e3, and it returns
     * null at the final episode of the final season.
     */
    public final EpisodeItem getNextFile() {
        if (selectedFile == null) {
            return null;
        }

        if (seasons.isEmpty()) {
            return null;
        }

        for (int i = 0; i < seasons.size(); i++) {
            SeasonEpisodes season = seasons.get(i);
            if (season.containsEpisode(selectedFile)) {
                boolean lastEpisode = season.episodes.indexOf(selectedFile) == season.episodes.size() - 1;
                boolean lastSeason = seasons.indexOf(season) == seasons.size() - 1;

                if (lastEpisode && lastSeason) {
                    return null;
                }

                if (lastEpisode) {
                    season = seasons.get(i+1);
                    return season.episodes.get(0);
                }
                else {
                    return season.episodes.get(
                        season.episodes.indexOf(selectedFile) + 1
                    );
                }
            }
        }

        return null;
    }

    /**
     * A movie that is not a series gets the current seasons list at once. For a series the work
     * runs on the movie's one-thread executor, so a second subscription waits for the first and
     * then finds the cache filled.
     */
    public final Observable<ArrayList<SeasonEpisodes>> loadSeasons(final Context context, final User user) {
        return isTvSeries
            ? Observable.create(new Observable.OnSubscribe<ArrayList<SeasonEpisodes>>() {
                @Override
                public final void call(Subscriber<? super ArrayList<SeasonEpisodes>> subscriber) {
                    // Cached seasons are replayed without any network call.
                    if (seasons.size() > 0) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(seasons);
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                        return;
                    }

                    ApiClient apiClient = ApiClient.getInstance(context);
                    int movieId = id;
                    Type seasonsType = new TypeToken<ApiResponse<ArrayList<Season>>>() {}.getType();

                    // The seasons list is paged; fetch the remaining pages after the first one
                    ArrayList<Season> fetched = null;
                    ApiResponse response = apiClient.request(user, "/movies/" + movieId + "/seasons", "GET", null, seasonsType);
                    if (!response.isError() && response.data != null) {
                        fetched = new ArrayList<Season>((ArrayList<Season>) response.data);
                        // The first page supplies the offset (its limit), the total and the page
                        // size. With total 45, limit 20 and maximumLimit 20, it fetches offsets 20
                        // and 40 and stops at 60. A failed page is skipped, but the offset still
                        // advances.
                        int offset = response.getLimit();
                        int total = response.getTotal();
                        int pageSize = response.getMaximumLimit();
                        if (offset > 0 && pageSize > 0 && total > offset) {
                            do {
                                ApiResponse page = apiClient.request(user,
                                    "/movies/" + movieId + "/seasons?offset=" + offset + "&limit=" + pageSize,
                                    "GET", null, seasonsType);
                                if (!page.isError() && page.data != null) {
                                    fetched.addAll((ArrayList<Season>) page.data);
                                }
                                offset += pageSize;
                            } while (offset <= total);
                        }
                    }

                    if (fetched != null) {
                        // Each season label is the string resource plus a 1-based count, with the
                        // server name in quotes when present. The count advances for every fetched
                        // season, including ones later dropped for having no episodes.
                        String template = context.getString(R.string.season);
                        String episodeTemplate = context.getString(R.string.episode);

                        int count = 1;
                        for (Season season : fetched) {
                            season.name = TextUtils.isEmpty(season.name)
                                ? template + " " + count
                                : template + " " + count + " \"" + season.name + "\"";
                            count++;

                            // One blocking request per season, made on the executor thread.
                            ArrayList<EpisodeItem> eps = ApiClient.getInstance(context).getEpisodes(user, id, season.id);
                            if (eps != null && !eps.isEmpty()) {
                                int episodeCount = 1;
                                for (EpisodeItem ep : eps) {
                                    ep.name = TextUtils.isEmpty(ep.name)
                                        ? episodeTemplate + " " + episodeCount
                                        : episodeTemplate + " " + episodeCount + " \"" + ep.name + "\"";
                                    episodeCount++;
                                }

                                seasons.add(
                                    new SeasonEpisodes(season, eps)
                                );
                            }
                        }
                    }

                    // Selects the first episode of the first season; every cached season holds an
                    // episode, so get(0) finds one.
                    if (!seasons.isEmpty()) {
                        selectedSeason = seasons.get(0).season;
                        selectedFile = seasons.get(0).episodes.get(0); 
                    }

                    // Emits even when every request failed, giving an empty list instead of an
                    // error.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(seasons);
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                }
            })
            .subscribeOn(
                Schedulers.from(executor)
            )
            : Observable.just(seasons);
    }

    /**
     * The id of the first video file in the list, or 0 when there is none.
     */
    static int firstVideoFileId(ArrayList<MediaTrack> files) {
        if (files != null) {
            for (MediaTrack file : files) {
                // The type match is exact and case-sensitive, and the first match wins.
                if ("video".equals(file.type)) {
                    return file.id;
                }
            }
        }
        return 0;
    }

    /**
     * Equal by id only, matching hashCode.
     */
    @Override
    public final boolean equals(Object rhs) {
        return rhs != null
            && rhs instanceof Movie
            && id == ((Movie) rhs).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

    @Override
    public final int getYear() {
        return year;
    }

}
