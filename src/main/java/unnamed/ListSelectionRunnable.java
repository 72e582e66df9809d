/*
 * Checks and scrolls to the selected movie in the list, or to the first row if it is absent.
 * MoviesLoadConsumer posts it after the first list of a load cycle arrives.
 */
package unnamed;

final class ListSelectionRunnable implements Runnable
{
    private final MoviesFragment fragment;

    @Override
    public void run() {
        int position = fragment.adapter.getPosition(fragment.adapter.selectedItem);

        // A negative position means the selected movie is not among the rows. With an empty list
        // neither branch runs and nothing is checked.
        if (position >= 0)
        {
            fragment.listView.setItemChecked(position, true);
            fragment.listView.setSelection(position);
        } 
        else if (fragment.adapter.getCount() > 0)
        {
            fragment.listView.setItemChecked(0, true);
            fragment.listView.setSelection(0);
        }
    }

    ListSelectionRunnable(MoviesFragment fragment) {
        this.fragment = fragment;
    }
}
