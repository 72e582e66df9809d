/*
 * Captures ApiResponse<ArrayList<SubcategoryItem>>, the genre list reply, for Gson, and keeps its
 * ApiClient.
 */
package unnamed;

import java.util.ArrayList;

public final class TvGenresResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<SubcategoryItem>>> {
    final ApiClient client;

    public TvGenresResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
