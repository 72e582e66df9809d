/*
 * Token response that also carries per-version API settings; the getters read the token type and
 * MAC settings from the "v3" entry of that map, with fallbacks when entries are missing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import java.util.Map;

public class AuthResponse extends ApiResponse {
    @SerializedName(value = "api")
    public Map<String, Map<String, String>> api;
    @SerializedName(value = "activation_code")
    public String activationCode;
    @SerializedName(value = "access_token")
    public String accessToken;
    @SerializedName(value = "refresh_token")
    public String refreshToken;
    @SerializedName(value = "user_id")
    public int userId;

    /**
     * Falls back to "Bearer" when api, its v3 map or token_type is missing or empty;
     * {"v3":{"token_type":"MAC"}} yields "MAC".
     */
    public final String getTokenType() {
        if (AppUtils.isEmptyMap(api)) {
            return "Bearer";
        }

        Map<String, String> v3 = api.get("v3");
        if (AppUtils.isEmptyMap(v3)) {
            return "Bearer";
        }

        String result = v3.get("token_type");
        if (TextUtils.isEmpty(result)) {
            result = "Bearer";
        }
        return result;
    }

    /**
     * An empty string becomes null, so callers need only a null check; getMacKey follows the same
     * rule.
     */
    public final String getMacAlgorithm() {
        if (AppUtils.isEmptyMap(api)) {
            return null;
        }

        Map<String, String> v3 = api.get("v3");
        if (AppUtils.isEmptyMap(v3)) {
            return null;
        }

        String result = v3.get("mac_algorithm");
        if (TextUtils.isEmpty(result)) {
            result = null;
        }

        return result;
    }

    public final String getMacKey() {
        if (AppUtils.isEmptyMap(api)) {
            return null;
        }

        Map<String, String> v3 = api.get("v3");
        if (AppUtils.isEmptyMap(v3)) {
            return null;
        }

        String result = v3.get("mac_key");
        if (TextUtils.isEmpty(result)) {
            result = null;
        }

        return result;
    }
}
