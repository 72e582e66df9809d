/*
 * Keeps one user's TV state as Rx subjects that screens subscribe to and push into.
 * CategoriesRequest fetches the categories, and its error reply becomes an IOException so the Rx
 * error path runs instead of the result path. play publishes the playback request and, for a
 * channel, also makes it the channel whose guide is shown. filter narrows and sorts a channel list
 * with the searchText, favoritesOnly and sortSelection fields. updateChannels fetches what each
 * channel is airing now and pushes it into that channel's programmeSubject.
 */
package unnamed;

import android.content.Context;

import com.mimetec.stalkertv.users.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The user's TV state (User.getDataManager()): the categories and the chosen one, the channel
 * filter, the channel whose guide is shown and the playback request.
 */
public final class DataManager {

    /** Loads the TV categories; its result goes to CategoriesResultHandler. */
    public static final class CategoriesRequest implements Callable<ArrayList<SubcategoryItem>> {

        private final DataManager dataManager;

        public CategoriesRequest(DataManager dataManager) {
            this.dataManager = dataManager;
        }

        @Override
        public ArrayList<SubcategoryItem> call() throws IOException {
            ApiResponse<ArrayList<SubcategoryItem>> response = ApiClient.getInstance(dataManager.context).getTvGenres(dataManager.user);
            // An error reply throws here, which sends the subscriber's error handler the portal's
            // message.
            if (response.isError()) {
                throw new IOException(response.message);
            }
            return response.data;
        }
    }

    final User user;
    final Context context;
    public final Scheduler scheduler = Schedulers.io();
    /**
     * Behavior subjects hand their latest value to each new subscriber, so a screen opened later
     * still gets the current categories, selection, channel and request.
     */
    public final BehaviorSubject<ArrayList<SubcategoryItem>> categories = BehaviorSubject.create();
    public final BehaviorSubject<SubcategoryItem> selectedSubcategory = BehaviorSubject.create();
    public final BehaviorSubject<Channel> channelSubject = BehaviorSubject.create();
    public final BehaviorSubject<PlaybackRequest> playbackSubject = BehaviorSubject.create();

    /**
     * filter reads searchText and favoritesOnly directly; after changing them, call applyFilter so
     * subscribers to filterChanges filter again.
     */
    public String searchText;
    public boolean favoritesOnly;
    public final BehaviorSubject<SortOption> sortSelection = BehaviorSubject.create();
    /** Emits when the search, favourites or sort filter changes. */
    public final PublishSubject<Object> filterChanges = PublishSubject.create();

    public DataManager(User user) {
        this.user = user;
        this.context = user.context;
    }

    /** A channel also becomes the one whose guide is shown; an archived programme keeps it. */
    public void play(PlaybackRequest request) {
        // A null request or one for non-channel content leaves channelSubject as it was, but is
        // still published to playbackSubject.
        if (request != null && request.content instanceof Channel) {
            channelSubject.onNext((Channel) request.content);
        }
        playbackSubject.onNext(request);
    }

    public void applyFilter() {
        filterChanges.onNext(this);
    }

    /** Filters by search text and favourites, then sorts as chosen (default: by number). */
    ArrayList<Channel> filter(ArrayList<Channel> channels) {
        ArrayList<Channel> list = new ArrayList<>();
        // The search is trimmed and lower-cased before matching, so "  News " becomes "news" and
        // matches a channel named "BBC News".
        String search = searchText == null ? "" : searchText.trim().toLowerCase();
        for (Channel channel : channels) {
            if ((!favoritesOnly || channel.favorite)
                    && (search.isEmpty() || (channel.name != null && channel.name.toLowerCase().contains(search)))) {
                list.add(channel);
            }
        }
        SortOption sort = sortSelection.getValue();
        // With no sort chosen, comparator id 2 is used, the number order named in the method's
        // comment.
        Collections.sort(list, AppUtils.getVideoComparator(sort == null ? 2 : sort.id));
        return list;
    }

    /** Fetches the programmes on air now and pushes each channel's current one. */
    public Observable<ArrayList<Channel>> updateChannels(final ArrayList<Channel> channels) {
        // fromCallable delays the request until subscription, and subscribeOn runs it on the io
        // scheduler, not on the caller's thread.
        return Observable.fromCallable(() -> {
            // An empty list returns at once, without a request to the portal.
            if (channels.isEmpty()) {
                return channels;
            }
            int[] ids = new int[channels.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = channels.get(i).id;
            }
            EpgRequest request = new EpgRequest(user, ids);
            request.nextOnly = true;
            Object result = ApiClient.getInstance(context).getEpg(request);
            for (Channel channel : channels) {
                // With a single id the reply is that channel's programme list itself; with more it
                // is a Map looked up by the channel's portal id. Any other reply gives null.
                Object programmes = ids.length == 1 ? result : result instanceof Map ? ((Map) result).get(channel.id) : null;
                Programme current = currentOf((ArrayList<Programme>) programmes);
                // A channel with no programmes keeps whatever programme it last emitted.
                if (current != null) {
                    channel.programmeSubject.onNext(current);
                }
            }
            return channels;
        }).subscribeOn(scheduler);
    }

    private static Programme currentOf(ArrayList<Programme> programmes) {
        if (AppUtils.isEmptyCollection(programmes)) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        for (Programme programme : programmes) {
            // The end is exclusive: for a programme with start 100 and end 200, now = 200 does not
            // match.
            if (programme.start <= now && now < programme.end) {
                return programme;
            }
        }
        // When no programme covers the current time, the first one in the list is used.
        return programmes.get(0);
    }
}
