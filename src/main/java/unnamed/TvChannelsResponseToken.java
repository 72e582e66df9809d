/*
 * Captures ApiResponse<ArrayList<Channel>>, the channel list reply, for Gson, and keeps its
 * ApiClient.
 */
package unnamed;

import java.util.ArrayList;

public final class TvChannelsResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<Channel>>> {
    final ApiClient client;

    public TvChannelsResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
