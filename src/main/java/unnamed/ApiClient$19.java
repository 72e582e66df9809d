package unnamed;

public final class ApiClient$19 extends com.google.gson.reflect.TypeToken<ApiResponse<ChannelLink>> {
    final ApiClient client;

    public ApiClient$19(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
