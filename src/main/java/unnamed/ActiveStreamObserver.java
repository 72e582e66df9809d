package unnamed;

import rx.functions.Action1;

final class ActiveStreamObserver implements Action1<Object>
{

    private final EpgListAdapter owner;

    @Override
    public final void call(Object o)
    {

        EpgListAdapter self = this.owner;

        self.activeStream = (PlaybackRequest) o;
        // Recomputed before the redraw so the equalizer moves to the new row.
        self.updateActiveIndex();
        self.notifyDataSetChanged();
    }

    ActiveStreamObserver(EpgListAdapter owner)
    {

        this.owner = owner;
    }

}
