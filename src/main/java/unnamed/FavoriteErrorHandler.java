package unnamed;

import rx.functions.Action1;

/**
 * A favourite the portal did not save is put back to its former state.
 */
final class FavoriteErrorHandler implements Action1<Throwable> {

    private final RadioChannel channel;
    private final boolean favorite;

    FavoriteErrorHandler(RadioChannel channel, boolean favorite) {
        this.channel = channel;
        this.favorite = favorite;
    }

    @Override
    public final void call(Throwable error) {
        channel.favorite = !favorite;
    }
}
