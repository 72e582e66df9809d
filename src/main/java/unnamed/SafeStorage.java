/*
 * A process-wide singleton reads session_enabled once from a private preferences file, defaulting
 * to true. disableSession clears the field and writes false. Nothing here sets the flag back to
 * true, so once it is written the session stays off across restarts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the session may run; a failed integrity check turns it off for good.
 */
final class SafeStorage {
    private static SafeStorage instance;
    private final SharedPreferences preferences;
    boolean sessionEnabled;

    private SafeStorage(Context context) {
        preferences = context.getSharedPreferences("safe_storage", Context.MODE_PRIVATE);
        sessionEnabled = preferences.getBoolean("session_enabled", true);
    }

    static synchronized SafeStorage getInstance(Context context) {
        if (instance == null) {
            instance = new SafeStorage(context.getApplicationContext());
        }
        return instance;
    }

    void disableSession() {
        sessionEnabled = false;
        preferences.edit().putBoolean("session_enabled", false).apply();
    }
}
