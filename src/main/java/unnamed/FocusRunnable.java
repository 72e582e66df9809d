/*
 * Moves input focus to the movie list. MoviesLoadConsumer posts it once per created view, after
 * the first non-null movie list arrives.
 */
package unnamed;

final class FocusRunnable implements Runnable
{
    private final MoviesFragment fragment;

    @Override
    public void run() {
        this.fragment.listView.requestFocus();
    }

    FocusRunnable(MoviesFragment fragment) {
        this.fragment = fragment;
    }
}
