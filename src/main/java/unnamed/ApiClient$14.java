package unnamed;

public final class ApiClient$14 extends com.google.gson.reflect.TypeToken<ApiResponse<ThemeConfig>> {
    final ApiClient client;

    public ApiClient$14(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
