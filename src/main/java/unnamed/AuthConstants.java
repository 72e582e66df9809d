package unnamed;

import com.mada.madatv.R;

/**
 * Constants of the sign-in screen.
 */
public final class AuthConstants {
    /**
     * Text shown for a failed sign-in that carries no server message of its own.
     */
    public static final int DEFAULT_ERROR = R.string.unknown_error;

    private AuthConstants() {
    }
}
