package unnamed;

public final class ActivationResponse extends ErrorResponse {

    /**
     * Read from "result", or from "data" as the alternate key. getActivationCode returns null when
     * both are absent.
     */
    @JsonKey(value = "result", alternate = "data")
    private ActivationData data;

    public final String getActivationCode() {
        return data != null
            ? data.activationCode
            : null;
    }

    final class ActivationData {

        @JsonKey(value = "activation_code")
        String activationCode;

    }

}
