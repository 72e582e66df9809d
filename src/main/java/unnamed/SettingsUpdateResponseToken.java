package unnamed;

public final class SettingsUpdateResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse> {
    final ApiClient client;

    public SettingsUpdateResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
