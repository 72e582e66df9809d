package unnamed;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles each emission of the store's movie list.
 */
final class MoviesLoadConsumer implements Consumer
{
    private final MoviesFragment fragment;

    @Override
    public void accept(Object list_)
    {
        MoviesFragment fragment0 = this.fragment;
        ArrayList list           = (ArrayList) list_;

        // A null list means the list was reset. The adapter is cleared, loading is shown, and the
        // selection is restored again after the next load.
        if (list == null)
        {
            fragment0.firstLoad = true;
            fragment0.adapter.clear();
            fragment0.listView.setLoading(true);
        }
        else
        {
            // Only movies not already in the adapter are appended, compared by equals(), and the
            // emitted order is kept. For an adapter holding A, B and an emission of A, B, C, only
            // C is added.
            ArrayList addition = new ArrayList();
            addition.addAll(list);
            for (int i = 0; i < fragment0.adapter.getCount(); i++)
            {
                Movie item = fragment0.adapter.getItem(i);
                if ((item != null) && addition.contains(item))
                {
                    addition.remove(item);
                }
            }
            fragment0.adapter.addAll(addition);

            // Favourite subscriptions cover the whole emitted list, so the previous set is ended
            // first. Any favourite change redraws the list.
            if (fragment0.itemSubscriptions != null)
            {
                fragment0.itemSubscriptions.unsubscribe();
            }
            fragment0.itemSubscriptions = new CompositeSubscription();
            for (Object item1 : list)
            {
                Movie movieItem = (Movie) item1;
                Subscription subscription = movieItem.getFavoriteState()
                    .asObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AdapterRefreshConsumer(fragment0), MoviesNoOpConsumer.instance::call);
                fragment0.itemSubscriptions.add(subscription);
            }

            if (fragment0.firstLoad)
            {
                fragment0.firstLoad = false;
                fragment0.listView.post(new ListSelectionRunnable(fragment0));
            }
            fragment0.listView.setLoading(false);
            // Clearing loading lets onScroll request the next page again.
            fragment0.loading = false;
            fragment0.adapter.notifyDataSetChanged();
            if (!fragment0.focusPosted)
            {
                fragment0.focusPosted = true;
                fragment0.listView.post(new FocusRunnable(fragment0));
            }
        }
    }

    MoviesLoadConsumer(MoviesFragment fragment) {
        this.fragment = fragment;
    }
}
