package unnamed;

import rx.functions.Action0;

/**
 * A saved favourite needs nothing more: the star already shows it.
 */
final class FavoriteSaveCompleted implements Action0 {

    static final FavoriteSaveCompleted INSTANCE = new FavoriteSaveCompleted();

    private FavoriteSaveCompleted() {
    }

    @Override
    public final void call() {
    }
}
