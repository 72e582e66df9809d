package unnamed;

/**
 * Error fields of an API body. message is also read from "error_description".
 */
public class ErrorResponse {
    @JsonKey(value = "error")
    public String error;
    @JsonKey(value = "message", alternate = "error_description")
    public String message;
}
