package unnamed;

import android.content.Context;

/**
 * Stand-in for the default player engine (the "players" choice 1), whose library the first commit
 * does not hold: like ContextController it plays through the platform MediaPlayer.
 */
public final class DefaultController extends ContextController {

    public DefaultController(Context context) {
        super(context);
    }
}
