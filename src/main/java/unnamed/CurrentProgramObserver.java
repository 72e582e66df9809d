package unnamed;

import rx.functions.Action1;

final class CurrentProgramObserver implements Action1<Object> {

    private final EpgListAdapter owner;

    @Override
    public final void call(Object o) {

        EpgListAdapter self = this.owner;

        // Stored first, because refreshSelection looks this value up in items.
        self.currentProgram = (Programme)o;
        self.refreshSelection();

    }

    CurrentProgramObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
