/*
 * Captures the generic type ApiResponse of ArrayList of Movie for Gson parsing; the client is only
 * held.
 */
package unnamed;

import java.util.ArrayList;

public final class MoviesResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<Movie>>> {
    final ApiClient client;

    public MoviesResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
