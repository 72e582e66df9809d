/*
 * Handles a throttled tap on a row's play button. It asks the listener to play, then makes the
 * channel current with the playing flag inverted from its previous value, which redraws the list.
 */
package unnamed;

import rx.functions.Action1;

final class PlayToggleAction implements Action1<Object> {
    private final RadioListAdapter adapter;
    private final RadioChannel item;

    @Override
    public final void call(Object click) {
        adapter.listener.onPlayRequested();
        adapter.setCurrentItem(item, !adapter.playing);
    }

    PlayToggleAction(RadioListAdapter radioListAdapter, RadioChannel channel) {
        adapter = radioListAdapter;
        item = channel;
    }
}
