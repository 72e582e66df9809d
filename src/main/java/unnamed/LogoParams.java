package unnamed;

import android.widget.ImageView;

/**
 * How the main screen places and scales its logo.
 */
public final class LogoParams {
    public final int gravity;
    public final boolean hasTopMargin;
    public final ImageView.ScaleType scaleType;

    public LogoParams(Alignment alignment) {
        gravity = alignment.gravity;
        hasTopMargin = true;
        scaleType = ImageView.ScaleType.FIT_START;
    }
}
