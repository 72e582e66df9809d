/*
 * Adapts a list of ItemList groups to an expandable list view, mapping group positions onto the
 * public seasons list and children onto each group's items. Every group lookup goes through
 * getGroupItem. A position at or past the end gives null and zero children, so the view can expand
 * a group before seasons is filled.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * An expandable list over groups that are ItemLists. A group position past the end gives null
 * (and no children), so a group may be expanded before the data arrives.
 */
public abstract class BaseExpandableAdapter extends BaseExpandableListAdapter {
    protected final Context context;
    public final ArrayList<ItemList> seasons = new ArrayList<>();

    public BaseExpandableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the upper bound is checked. With two seasons, position 2 gives null rather than
     * throwing.
     */
    public Object getGroupItem(int groupPosition) {
        return groupPosition < seasons.size() ? seasons.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return seasons.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group counts as empty, so the view asks for no children of it.
        ItemList group = (ItemList) getGroupItem(groupPosition);
        return group == null ? 0 : group.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ItemList group = (ItemList) getGroupItem(groupPosition);
        return group == null ? null : group.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change whenever seasons is reordered or shortened;
        // hasStableIds answers false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child is selectable, so taps on any child reach the list's child-click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
