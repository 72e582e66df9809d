package unnamed;

import android.util.Log;

/**
 * Logs a caught error.
 */
final class Logger {
    static void log(Throwable error) {
        Log.w("StalkerTV", error);
    }
}
