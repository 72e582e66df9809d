/*
 * Captures the generic type ApiResponse of ArrayList of MediaTrack for Gson parsing; the client is
 * only held.
 */
package unnamed;

import java.util.ArrayList;

public final class MovieFilesResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<MediaTrack>>> {
    final ApiClient client;

    public MovieFilesResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
