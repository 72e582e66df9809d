package unnamed;

/**
 * Callbacks from RadioListAdapter. The playback actions do nothing until RadioService is bound.
 */
final class RadioFragmentCallbacks implements RadioListAdapter.RadioListener {

    final RadioFragment fragment;

    RadioFragmentCallbacks(RadioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStationClicked(Channel2 channel) {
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
    public final void onStationFavoriteToggled(Channel2 channel2, boolean newFavoriteState) {
        final RadioFragment f = fragment;
        final FilterState state = f.filterState;

        // Save the favorite state in the background and report the result on the main thread
        byq source = byq.a(new FavoriteSaveAction(state, channel2, newFavoriteState)).a(ceg.c());
        byx scheduler = bze.a();
        byq.a((Object) scheduler);
        byq.a(new byq$3(source, scheduler)).a(
                FavoriteSaveCompleted.INSTANCE,
                new FavoriteErrorHandler(channel2, newFavoriteState)
        );

        // The list is redrawn at once, before the background save reports back. A failed save goes
        // to FavoriteErrorHandler.
        f.adapter.notifyDataSetChanged();
    }
}
