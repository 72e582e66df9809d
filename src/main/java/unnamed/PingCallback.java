package unnamed;

import java.lang.reflect.Type;

/**
 * The reply type of the start-up ping: a plain ApiResponse.
 */
public final class PingCallback {
    public final Type type;

    public PingCallback(ApiClient client) {
        type = new PlainResponseToken(client).getType();
    }
}
