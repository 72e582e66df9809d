/*
 * Applies each emission of the store's movie list to the fragment. A null list starts a new load
 * cycle by clearing the adapter. A non-null list appends only the movies the adapter lacks and
 * resubscribes to favourite changes for every movie in it. It then ends the loading state and
 * posts the selection and focus steps.
 */
package unnamed;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

final class MoviesLoadConsumer implements Consumer
{
    private final MoviesFragment fragment;

    @Override
    public void accept(Object value)
    {
        ArrayList list = (ArrayList) value;

        // Null clears the rows and shows the loading indicator, but leaves the loading flag as it
        // is.
        if (list == null)
        {
            fragment.firstLoad = true;
            fragment.adapter.clear();
            fragment.listView.setLoading(true);
        }
        else
        {
            // Appends only new movies, matched with equals: adapter [A, B] and list [A, B, C] add
            // just C, and rows already shown stay in place.
            ArrayList addition = new ArrayList();
            addition.addAll(list);
            for (int i = 0; i < fragment.adapter.getCount(); i++)
            {
                Movie item = fragment.adapter.getItem(i);
                if ((item != null) && addition.contains(item))
                {
                    addition.remove(item);
                }
            }
            fragment.adapter.addAll(addition);

            // Subscriptions for the previous list are dropped, so only movies in the newest
            // emission trigger a redraw when their favourite state changes.
            if (fragment.itemSubscriptions != null)
            {
                fragment.itemSubscriptions.unsubscribe();
            }
            fragment.itemSubscriptions = new CompositeSubscription();
            for (Object element : list)
            {
                Movie movieItem = (Movie) element;
                Subscription subscription = movieItem.getFavoriteState()
                    .asObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AdapterRefreshConsumer(fragment), MoviesNoOpConsumer.instance::call);
                fragment.itemSubscriptions.add(subscription);
            }

            if (fragment.firstLoad)
            {
                fragment.firstLoad = false;
                // Posting runs the selection after the current main-thread work, once the list has
                // taken in the new rows.
                fragment.listView.post(new ListSelectionRunnable(fragment));
            }
            fragment.listView.setLoading(false);
            fragment.loading = false;
            fragment.adapter.notifyDataSetChanged();
            if (!fragment.focusPosted)
            {
                fragment.focusPosted = true;
                fragment.listView.post(new FocusRunnable(fragment));
            }
        }
    }

    MoviesLoadConsumer(MoviesFragment fragment) {
        this.fragment = fragment;
    }
}
