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
        if (fragment.radioService != null) {
            // The clicked channel is selected before playCurrent is called.
            fragment.filterState.selectChannel(channel);
            fragment.radioService.playCurrent();
        }
    }

    @Override
    public final void onPlayRequested() {
        if (fragment.radioService != null) {
            fragment.radioService.togglePlayback();
        }
    }

    @Override
    public final void onFavoriteChanged(RadioChannel channel, boolean newFavoriteState) {
        final FilterState state = fragment.filterState;

        // Save the favorite state in the background and report the result on the main thread
        Completable.fromAction(new FavoriteSaveAction(state, channel, newFavoriteState))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Redrawn again once the save ends, so a star put back by FavoriteErrorHandler shows.
                .doAfterTerminate(fragment.adapter::notifyDataSetChanged)
                .subscribe(
                FavoriteSaveCompleted.INSTANCE,
                new FavoriteErrorHandler(channel, newFavoriteState)
        );

        // The list is redrawn at once, before the background save reports back. A failed save goes
        // to FavoriteErrorHandler.
        fragment.adapter.notifyDataSetChanged();
    }
}
