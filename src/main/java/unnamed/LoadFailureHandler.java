/*
 * Failure path of a guide load: the error is dropped, and the same closing steps as
 * ChannelsLoadedObserver run with no items added.
 */
package unnamed;

import rx.functions.Action1;

final class LoadFailureHandler implements Action1<Throwable> {

    private final EpgListAdapter owner;

    @Override
    public final void call(Throwable error) {

        owner.setLoading(false);
        owner.notifyDataSetChanged();
        owner.refreshSelection();
        owner.updateActiveIndex();

    }

    LoadFailureHandler(EpgListAdapter owner) {

        this.owner = owner;
    }

}
