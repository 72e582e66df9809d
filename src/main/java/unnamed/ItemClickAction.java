/*
 * Handles a throttled tap on a radio row. It tells the listener which channel was picked, then
 * makes that channel current while keeping the present playing flag, which redraws the list.
 */
package unnamed;

import rx.functions.Action1;

final class ItemClickAction implements Action1<Object> {
    private final RadioListAdapter adapter;
    private final RadioChannel item;

    @Override
    public final void call(Object click) {
        adapter.listener.onItemClicked(item);
        adapter.setCurrentItem(item, adapter.playing);
    }

    ItemClickAction(RadioListAdapter adapter, RadioChannel item) {
        this.adapter = adapter;
        this.item = item;
    }
}
