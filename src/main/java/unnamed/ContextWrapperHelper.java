package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context an activity attaches to: its resources are looked up through this wrapper.
 */
public final class ContextWrapperHelper {

    public static Context wrap(Context base) {
        return new ContextWrapper(base);
    }
}
