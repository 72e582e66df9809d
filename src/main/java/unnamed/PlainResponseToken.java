/*
 * Gson type token for an ApiResponse with no typed data. The client field is only stored.
 */
package unnamed;

public final class PlainResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse> {
    final ApiClient client;

    public PlainResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
