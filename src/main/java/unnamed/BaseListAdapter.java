/*
 * Keeps a typed item list for a plain list view and passes loading changes to the bound
 * ExtendedListView. Lookups past either end answer null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;

import java.util.ArrayList;

/**
 * A list adapter over its own item list, bound to an ExtendedListView whose loading state it
 * drives.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public final Context context;
    public final ExtendedListView listView;
    public final ArrayList<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, ExtendedListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Both ends are guarded: with three items, -1 and 3 both give null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Neither this nor clearItems calls notifyDataSetChanged, so the list view redraws only after
     * the caller does.
     */
    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void setLoading(boolean loading) {
        listView.setLoading(loading);
    }
}
