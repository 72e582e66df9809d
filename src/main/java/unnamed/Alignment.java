package unnamed;

import android.view.Gravity;

/**
 * Horizontal placement of the logo on the main screen.
 */
public enum Alignment {
    LEFT(Gravity.TOP | Gravity.START);

    final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }
}
