package unnamed;

public final class ApiClient$18 extends ake<ApiResponse> {
    final ApiClient client;

    public ApiClient$18(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
