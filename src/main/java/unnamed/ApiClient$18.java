package unnamed;

public final class ApiClient$18 extends com.google.gson.reflect.TypeToken<ApiResponse> {
    final ApiClient client;

    public ApiClient$18(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
