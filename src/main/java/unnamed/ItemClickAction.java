package unnamed;

final class ItemClickAction implements bzp {
    private final RadioListAdapter adapter;
    private final Channel2 item;

    @Override
    public final void a(Object obj) {
        RadioListAdapter radioListAdapter = adapter;
        Channel2 channel2 = item;
        // Notifies first, then makes the channel current while leaving the play state as it was.
        radioListAdapter.listener.onItemClicked(channel2);
        radioListAdapter.setCurrentItem(channel2, radioListAdapter.playing);
    }

    ItemClickAction(RadioListAdapter radioListAdapter, Channel2 channel2) {
        adapter = radioListAdapter;
        item = channel2;
    }
}
