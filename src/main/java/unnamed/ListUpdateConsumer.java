/*
 * Stores each movie emitted by the store's selected-movie stream on the adapter, then redraws the
 * list so rows can reflect the new selection.
 */
package unnamed;

final class ListUpdateConsumer implements Consumer
{
    private final MoviesFragment fragment;

    @Override
    public void accept(Object selected)
    {
        Movie movie = (Movie) selected;
        fragment.adapter.selectedItem = movie;
        fragment.adapter.notifyDataSetChanged();
    }

    ListUpdateConsumer(MoviesFragment fragment) {
        this.fragment = fragment;
    }
}
