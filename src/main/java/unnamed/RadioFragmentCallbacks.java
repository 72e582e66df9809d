package unnamed;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Callbacks from RadioListAdapter. The playback actions do nothing until RadioService is bound.
 */
final class RadioFragmentCallbacks implements RadioListAdapter.RadioListener {

    final RadioFragment fragment;

    RadioFragmentCallbacks(RadioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClicked(RadioChannel channel) {
        final RadioFragment f = fragment;

        if (f.radioService != null) {
            // The clicked channel is selected before playCurrent is called.
            f.filterState.selectChannel(channel);
            f.radioService.playCurrent();
        }
    }

    @Override
    public final void onPlayRequested() {
        final RadioFragment f = fragment;

        if (f.radioService != null) {
            f.radioService.togglePlayback();
        }
    }

    @Override
    public final void onFavoriteChanged(RadioChannel channel2, boolean newFavoriteState) {
        final RadioFragment f = fragment;
        final FilterState state = f.filterState;

        // Save the favorite state in the background and report the result on the main thread
        Completable.fromAction(new FavoriteSaveAction(state, channel2, newFavoriteState))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Redrawn again once the save ends, so a star put back by FavoriteErrorHandler shows.
                .doAfterTerminate(f.adapter::notifyDataSetChanged)
                .subscribe(
                FavoriteSaveCompleted.INSTANCE,
                new FavoriteErrorHandler(channel2, newFavoriteState)
        );

        // The list is redrawn at once, before the background save reports back. A failed save goes
        // to FavoriteErrorHandler.
        f.adapter.notifyDataSetChanged();
    }
}
