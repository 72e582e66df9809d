/*
 * Acts as the error handler of the movies stream. It hides the loading indicator and clears the
 * loading flag, so scrolling near the end can request again.
 */
package unnamed;

final class LoadEndConsumer implements Consumer
{
    private final MoviesFragment fragment;

    @Override
    public void accept(Object error) {
        fragment.listView.setLoading(false);
        fragment.loading = false;
    }

    LoadEndConsumer(MoviesFragment fragment) {
        this.fragment = fragment;
    }
}
