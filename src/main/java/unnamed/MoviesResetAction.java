/*
 * Shared stateless Consumer that ignores its argument and calls the static
 * MoviesActivity.noOpAction.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

public final class MoviesResetAction implements Consumer {
    public static final Consumer INSTANCE = new MoviesResetAction();

    private MoviesResetAction() {
    }

    @Override
    public final void accept(Object error) {
        MoviesActivity.noOpAction();
    }
}
