package unnamed;

public final class ApiClient$19 extends ake<ApiResponse<ChannelLink>> {
    final ApiClient client;

    public ApiClient$19(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
