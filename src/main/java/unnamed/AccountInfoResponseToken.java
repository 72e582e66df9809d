/*
 * A Gson TypeToken that captures the generic type ApiResponse<AccountInfo> and keeps the ApiClient
 * it was built with.
 */
package unnamed;

public final class AccountInfoResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<AccountInfo>> {
    final ApiClient client;

    public AccountInfoResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
