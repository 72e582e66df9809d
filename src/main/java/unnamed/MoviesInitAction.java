/*
 * Shared stateless Consumer that ignores its argument and calls the static
 * MoviesActivity.emptyHandler.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

public final class MoviesInitAction implements Consumer {
    public static final Consumer INSTANCE = new MoviesInitAction();

    private MoviesInitAction() {
    }

    @Override
    public final void accept(Object error) {
        MoviesActivity.emptyHandler();
    }
}
