package unnamed;

public final class ApiClient$15 extends com.google.gson.reflect.TypeToken<ApiResponse<AccountInfo>> {
    final ApiClient client;

    public ApiClient$15(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
