package unnamed;

import com.mimetec.stalkertv.users.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The user's radio state (User.getFilterState()): the loaded stations, the search, favourites and
 * sort filters, the shown list (channelSource) and the selected station. playbackErrors carries
 * RadioService's playback errors.
 */
public final class FilterState {

    final User user;
    public String searchText;
    public boolean favoritesOnly;
    public final BehaviorSubject<SortOption> sortSelection = BehaviorSubject.create();
    public final BehaviorSubject<List<RadioChannel>> channelSource = BehaviorSubject.create();
    public final BehaviorSubject<RadioChannel> selectionSource = BehaviorSubject.create();
    public final PublishSubject<Object> playbackErrors = PublishSubject.create();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** All stations from the portal, before filtering; ChannelLoadTask fills it. */
    volatile List<RadioChannel> channels;

    public FilterState(User user) {
        this.user = user;
    }

    /**
     * Filters the loaded stations by search text and favourites, sorts them and publishes the
     * result. Runs on the main thread, the search Timer's thread and the executor.
     */
    public synchronized void apply() {
        final List<RadioChannel> all = channels;
        if (all == null) {
            return;
        }
        final String search = searchText == null ? "" : searchText.trim().toLowerCase();
        final ArrayList<RadioChannel> list = new ArrayList<>();
        for (RadioChannel channel : all) {
            if ((!favoritesOnly || channel.favorite)
                    && (search.isEmpty() || (channel.name != null && channel.name.toLowerCase().contains(search)))) {
                list.add(channel);
            }
        }
        final SortOption sort = sortSelection.getValue();
        Collections.sort(list, AppUtils.getVideoComparator(sort == null ? 2 : sort.id));
        channelSource.onNext(list);
    }

    public void selectChannel(RadioChannel channel) {
        selectionSource.onNext(channel);
    }
}
