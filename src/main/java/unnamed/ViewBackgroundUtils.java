/*
 * Uses View.setBackground from Jelly Bean on and the older setBackgroundDrawable below it.
 * resetBackground passes null to remove any background.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Sets a view's background on every API level.
 */
public final class ViewBackgroundUtils {

    private ViewBackgroundUtils() {
    }

    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public static void resetBackground(View view) {
        setBackground(view, null);
    }
}
