/*
 * Keeps the adapter's active playback request current: each emitted request is stored, its archive
 * row index recomputed, and the list redrawn.
 */
package unnamed;

import rx.functions.Action1;

final class ActiveStreamObserver implements Action1<Object>
{

    private final EpgListAdapter owner;

    @Override
    public final void call(Object stream)
    {

        owner.activeStream = (PlaybackRequest) stream;
        owner.updateActiveIndex();
        owner.notifyDataSetChanged();
    }

    ActiveStreamObserver(EpgListAdapter owner)
    {

        this.owner = owner;
    }

}
