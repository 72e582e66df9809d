/*
 * Captures the generic type ApiResponse<SettingsResponse> for Gson deserialization and keeps the
 * ApiClient that built it.
 */
package unnamed;

public final class SettingsResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<SettingsResponse>> {
    final ApiClient client;

    public SettingsResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
