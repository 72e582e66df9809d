/*
 * Forwards a click on an episode row to SeasonsFragment.handleChildClick, together with the movie
 * captured when the view was built. Later selection changes therefore do not change which movie a
 * click applies to, and the returned true marks the click handled.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

final class SeasonChildClickListener implements ExpandableListView.OnChildClickListener
{
    private final SeasonsFragment fragment;
    private final Movie item;

    SeasonChildClickListener(SeasonsFragment fragment, Movie item)
    {
        this.fragment = fragment;
        this.item     = item;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id)
    {
        return this.fragment.handleChildClick(
            this.item,
            expandableListView,
            groupPosition,
            childPosition
        );
    }
}
