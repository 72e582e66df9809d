package unnamed;

public final class ApiClient$3 extends com.google.gson.reflect.TypeToken<ApiResponse<ProfileInfo>> {
    final ApiClient client;

    public ApiClient$3(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
