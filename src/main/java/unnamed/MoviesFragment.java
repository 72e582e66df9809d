/*
 * Shows the paged movie list held in the current user's store. onCreateView builds the list and
 * adapter and requests a first page when the store is empty. It subscribes on the main thread to
 * the selected movie through ListUpdateConsumer, and to the movie list through MoviesLoadConsumer
 * with LoadEndConsumer for errors. Scrolling near the end requests more. The package-visible
 * fields are state shared with these helper classes, and onDestroyView drops every subscription.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public final class MoviesFragment extends LicenceFragment
{
    /**
     * True while a page request is pending. It starts true, so scroll events before the first
     * result cannot start a second request.
     */
    boolean loading      = true;
    /**
     * Makes MoviesLoadConsumer restore the list selection once, after the first list of a load
     * cycle. It is set again when the store emits null.
     */
    boolean firstLoad    = true;
    /**
     * Whether focus has already been posted to the list for the current view.
     */
    boolean focusPosted;
    VideoListAdapter adapter;

    private CompositeSubscription subscriptions;
    /**
     * Favourite-state subscriptions for the movies of the latest emitted list. MoviesLoadConsumer
     * replaces them on every emission.
     */
    CompositeSubscription itemSubscriptions;

    ExtendedListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Subscription moviesSubscription;
        Subscription selectedSubscription;
        User user = HostActivity.getCurrentUser();
        if (user == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        MoviesStore store = user.getMoviesStore();

        View root        = inflater.inflate(R.layout.fragment_movies_movies, container, false);
        listView         = root.findViewById(R.id.moviesList);
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        TextView emptyTextView = root.findViewById(R.id.emptyTextView);

        subscriptions              = new CompositeSubscription();
        listView.setProgressBar(progressBar);
        listView.setEmptyTextView(emptyTextView);
        adapter                    = new VideoListAdapter(activity, user);
        listView.setAdapter(adapter);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {}
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more once the last visible row is within ten of the end: with 50 rows,
                // first visible 35 and 6 visible, 41 ≥ 40 triggers. Setting loading first stops
                // later scroll events from repeating the request.
                if ((firstVisibleItem + visibleItemCount >= (totalItemCount - 10)) && !MoviesFragment.this.loading) {
                    MoviesFragment.this.loading = true;
                    store.loadMovies(false);
                }
            }
        });
        listView.setOnItemClickListener(new MovieItemClickListener(this, store));

        selectedSubscription = store.selectedMovie
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ListUpdateConsumer(this));

        listView.setLoading(true);
        // Only a missing or empty store list triggers a request here. Otherwise the rows come from
        // the movies stream's emissions.
        if ((store.movies.getValue() == null) || (store.movies.getValue().size() == 0))
        {
            store.loadMovies(false);
        }

        moviesSubscription = store.movies
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new MoviesLoadConsumer(this),
                new LoadEndConsumer(this)::call
            );

        subscriptions.add(selectedSubscription);
        subscriptions.add(moviesSubscription);

        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Unsubscribing both groups stops the helpers from touching this fragment's views after
        // they are gone. focusPosted is reset so a new view receives focus again.
        if (subscriptions != null)
        {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (itemSubscriptions != null)
        {
            itemSubscriptions.unsubscribe();
            itemSubscriptions = null;
        }
        this.focusPosted = false;
    }

    /**
     * Empty hook called by MoviesNoOpConsumer.
     */
    static void doNothing() {
    }
}
