/*
 * Reads an activation code from a nested "result" or "data" object; getActivationCode returns null
 * when that object is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ActivationResponse extends ErrorResponse {

    @SerializedName(value = "result", alternate = "data")
    private ActivationData data;

    public final String getActivationCode() {
        return data != null
            ? data.activationCode
            : null;
    }

    static final class ActivationData {

        @SerializedName(value = "activation_code")
        String activationCode;

    }

}
