package unnamed;

final class ActiveStreamObserver implements bzp
{

    private final EpgListAdapter owner;

    @Override
    public final void a(Object o)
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
