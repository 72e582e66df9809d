/*
 * Wires dependencies into the movie screen's fragments. Three of them share the activity's single
 * PlaybackRouter, while the account editor gets a new EditAccountPresenter on every call.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

/**
 * Hands the movie screen's one PlaybackRouter to its fragments as they are created.
 */
public final class Injector {

    /**
     * The fragment must already be attached to a MoviesActivity, or the cast throws.
     */
    private static PlaybackRouter router(LicenceFragment fragment) {
        return ((MoviesActivity) fragment.getActivity()).playbackRouter;
    }

    public static void inject(MovieInfoFragment fragment) {
        fragment.playbackRouter = router(fragment);
    }

    public static void inject(MovieMenuFragment fragment) {
        fragment.selectionTracker = router(fragment);
    }

    public static void inject(SeasonsFragment fragment) {
        fragment.selectionTracker = router(fragment);
    }

    public static void inject(EditAccountFragment fragment) {
        fragment.presenter = new EditAccountPresenter();
    }
}
