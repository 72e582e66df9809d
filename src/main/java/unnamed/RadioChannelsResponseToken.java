/*
 * Gson type token for an ApiResponse whose data is a list of RadioChannel. The client field is
 * only stored.
 */
package unnamed;

import java.util.ArrayList;

public final class RadioChannelsResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<RadioChannel>>> {
    final ApiClient client;

    public RadioChannelsResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
