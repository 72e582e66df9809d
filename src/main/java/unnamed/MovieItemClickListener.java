/*
 * Handles a tap on a movie row. It opens cascade menu 1 when a cascade view exists, then passes
 * the row's movie to the store, whose selected-movie stream feeds ListUpdateConsumer and
 * MenuStateConsumer.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mimetec.stalkertv.MoviesActivity;

final class MovieItemClickListener implements AdapterView.OnItemClickListener
{
    private final MoviesFragment fragment;
    private final MoviesStore store;

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        Movie movie              = fragment.adapter.getItem(position);
        MoviesActivity activity  = (MoviesActivity) fragment.getActivity();
        if (activity.cascadeView != null) {
            activity.cascadeView.setOpenedMenu(1);
        }
        this.store.selectMovie(movie);
    }

    MovieItemClickListener(MoviesFragment fragment, MoviesStore store)
    {
        this.fragment = fragment;
        this.store = store;
    }
}
