package unnamed;

import rx.functions.Action1;

final class PlayToggleAction implements Action1<Object> {
    private final RadioListAdapter adapter;
    private final Channel2 item;

    @Override
    public final void call(Object obj) {
        RadioListAdapter radioListAdapter = adapter;
        Channel2 channel2 = item;
        radioListAdapter.listener.onPlayRequested();
        // Flips the local playing flag itself and makes this channel current, whatever the
        // listener does.
        radioListAdapter.setCurrentItem(channel2, !radioListAdapter.playing);
    }

    PlayToggleAction(RadioListAdapter radioListAdapter, Channel2 channel2) {
        adapter = radioListAdapter;
        item = channel2;
    }
}
