package unnamed;

import rx.functions.Action1;

final class ItemClickAction implements Action1<Object> {
    private final RadioListAdapter adapter;
    private final RadioChannel item;

    @Override
    public final void call(Object obj) {
        RadioListAdapter radioListAdapter = adapter;
        RadioChannel channel2 = item;
        // Notifies first, then makes the channel current while leaving the play state as it was.
        radioListAdapter.listener.onItemClicked(channel2);
        radioListAdapter.setCurrentItem(channel2, radioListAdapter.playing);
    }

    ItemClickAction(RadioListAdapter radioListAdapter, RadioChannel channel2) {
        adapter = radioListAdapter;
        item = channel2;
    }
}
