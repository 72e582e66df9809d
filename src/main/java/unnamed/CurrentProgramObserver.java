/*
 * Stores each programme the current channel reports as airing and recomputes the highlighted row.
 */
package unnamed;

import rx.functions.Action1;

final class CurrentProgramObserver implements Action1<Object> {

    private final EpgListAdapter owner;

    @Override
    public final void call(Object programme) {

        owner.currentProgram = (Programme)programme;
        owner.refreshSelection();

    }

    CurrentProgramObserver(EpgListAdapter owner) {

        this.owner = owner;
    }

}
