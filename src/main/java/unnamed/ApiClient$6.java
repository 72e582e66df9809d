package unnamed;

import java.util.ArrayList;

public final class ApiClient$6 extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<MediaTrack>>> {
    final ApiClient client;

    public ApiClient$6(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
