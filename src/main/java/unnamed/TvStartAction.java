/*
 * Shared stateless Consumer that ignores its mode argument and calls the static
 * TvActivity.startTv.
 */
package unnamed;

import com.mimetec.stalkertv.TvActivity;

public final class TvStartAction implements Consumer {
    public static final Consumer INSTANCE = new TvStartAction();

    private TvStartAction() {
    }

    @Override
    public final void accept(final Object modeArg) {
        TvActivity.startTv();
    }
}
