package unnamed;

import java.util.ArrayList;

public final class ApiClient$5 extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<GenreGroup>>> {
    final ApiClient client;

    public ApiClient$5(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
