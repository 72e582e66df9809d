package unnamed;

public final class ApiClient$14 extends ake<ApiResponse<ThemeConfig>> {
    final ApiClient client;

    public ApiClient$14(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
