/*
 * Gson type token for an ApiResponse carrying ProfileInfo. The client field is only stored.
 */
package unnamed;

public final class ProfileResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ProfileInfo>> {
    final ApiClient client;

    public ProfileResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
