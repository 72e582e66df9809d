/*
 * Moves the list to a newly selected channel. It marks the channel as current along with the
 * service's playing state, checks its row, and scrolls there only if the row is off screen.
 */
package unnamed;

import rx.functions.Action1;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;

final class RadioSelectionHandler implements Action1<Object> {

    private final RadioFragment owner;

    private final RadioListAdapter adapter;

    private final ExtendedListView listView;

    RadioSelectionHandler(RadioFragment owner, RadioListAdapter adapter, ExtendedListView listView) {
        this.owner = owner;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public final void call(Object value) {
        final RadioFragment fragment = owner;
        final RadioChannel channel = (RadioChannel) value;

        adapter.setCurrentItem(channel, fragment.isServiceActive());

        final int position = adapter.getPosition(channel);

        listView.setItemChecked(position, true);

        // Scrolls only when the position lies outside the visible range. With rows 5 to 12 shown,
        // position 20 scrolls and position 8 does not.
        if (position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition()) {
            listView.setSelection(position);
        }
    }
}
