/*
 * Captures the generic type ApiResponse of ArrayList of GenreGroup for Gson parsing; the client is
 * only held.
 */
package unnamed;

import java.util.ArrayList;

public final class MovieCategoriesResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<GenreGroup>>> {
    final ApiClient client;

    public MovieCategoriesResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
