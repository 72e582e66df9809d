/*
 * Asks UiModeManager for the current mode type. When the service is missing, the answer is false
 * rather than an exception.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells whether the app runs on a TV.
 */
final class TvStateChecker {
    static boolean isTv(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
