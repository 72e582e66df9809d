/*
 * Error fields shared by responses; message also accepts the "error_description" key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName(value = "error")
    public String error;
    @SerializedName(value = "message", alternate = "error_description")
    public String message;
}
