package unnamed;

public final class ApiClient$17 extends com.google.gson.reflect.TypeToken<ApiResponse<SettingsResponse>> {
    final ApiClient client;

    public ApiClient$17(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
