package unnamed;

import rx.functions.Action1;

final class PlayToggleAction implements Action1<Object> {
    private final RadioListAdapter adapter;
    private final RadioChannel item;

    @Override
    public final void call(Object obj) {
        RadioListAdapter radioListAdapter = adapter;
        RadioChannel channel2 = item;
        radioListAdapter.listener.onPlayRequested();
        // Flips the local playing flag itself and makes this channel current, whatever the
        // listener does.
        radioListAdapter.setCurrentItem(channel2, !radioListAdapter.playing);
    }

    PlayToggleAction(RadioListAdapter radioListAdapter, RadioChannel channel2) {
        adapter = radioListAdapter;
        item = channel2;
    }
}
