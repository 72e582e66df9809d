package unnamed;

final class CurrentProgramObserver implements bzp {

    private final EpgListAdapter owner;

    @Override
    public final void a(Object o) {

        EpgListAdapter self = this.owner;

        // Stored first, because refreshSelection looks this value up in items.
        self.currentProgram = (Programme)o;
        self.refreshSelection();

    }

    CurrentProgramObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
