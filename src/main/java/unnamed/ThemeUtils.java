package unnamed;

import android.app.Activity;

import com.mada.madatv.R;

/**
 * Sets the app theme on an activity; called before super.onCreate so that inflated views use it.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
