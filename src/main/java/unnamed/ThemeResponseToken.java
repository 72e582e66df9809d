/*
 * Captures ApiResponse<ThemeConfig> for Gson deserialization and keeps its ApiClient.
 */
package unnamed;

public final class ThemeResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ThemeConfig>> {
    final ApiClient client;

    public ThemeResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
