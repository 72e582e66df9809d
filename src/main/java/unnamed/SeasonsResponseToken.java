/*
 * Gson type token for an ApiResponse holding a list of Season. The client field is only stored.
 */
package unnamed;

import java.util.ArrayList;

public final class SeasonsResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<Season>>> {
    final ApiClient client;

    public SeasonsResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
