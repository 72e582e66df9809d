/*
 * Wraps an HTTP status code and a parsed body, and decides whether the call failed. A static table
 * maps exact server error texts to string resources for display.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.mada.madatv.R;

import java.util.HashMap;
import java.util.Map;

public final class ApiResult<T extends ErrorResponse> {

    /**
     * Keys must match the server text exactly, including case and punctuation; a text with no
     * entry has no resource.
     */
    public static transient Map<String, Integer> ERROR_MESSAGES = new HashMap<String, Integer>();

    static {
        ERROR_MESSAGES
            .put(
                "Delta time very suspicious",
                R.string.server_api_invalid_timestamp
            );
        ERROR_MESSAGES
            .put(
                "Access denied",
                R.string.server_api_not_acceptable
            );
        ERROR_MESSAGES
            .put(
                "Username or password is incorrect",
                R.string.server_api_login_password_incorrect
            );
        ERROR_MESSAGES
            .put(
                "Update application",
                R.string.server_api_update_application
            );
        ERROR_MESSAGES
            .put(
                "Account is disabled",
                R.string.account_is_disabled
            );
        ERROR_MESSAGES
            .put(
                "Device conflict - device_id mismatch",
                R.string.device_id_mismatch
            );
    }

    public Context context;
    public int httpCode;
    public T body;

    public ApiResult(Context context, int httpCode, T body) {
        // Keeping the application context means a result held after a screen closes does not hold
        // that screen; context must not be null.
        this.context = context.getApplicationContext();
        this.httpCode = httpCode;
        this.body = body;
    }

    /**
     * True for any status outside 200–299, a missing body, or a non-empty error or message; for
     * example, a 200 with message "Access denied" counts as an error.
     */
    public final boolean isError() {
        return httpCode < 200
            || httpCode >= 300
            || body == null
            || !TextUtils.isEmpty(body.error)
            || !TextUtils.isEmpty(body.message);
    }

}
