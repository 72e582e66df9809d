/*
 * Static helpers that show a string resource as a toast, short unless a duration is given. The
 * toast is built on the application context rather than the context passed in.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows a text resource as a toast.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, @StringRes int text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
