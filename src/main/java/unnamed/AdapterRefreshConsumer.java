/*
 * Redraws every row of the movie list whenever a movie's favourite state emits. The emitted value
 * itself is ignored.
 */
package unnamed;

final class AdapterRefreshConsumer implements Consumer
{
    private final MoviesFragment fragment;

    @Override
    public void accept(Object ignored) {
        this.fragment.adapter.notifyDataSetChanged();
    }

    AdapterRefreshConsumer(MoviesFragment fragment) {
        this.fragment = fragment;
    }
}
