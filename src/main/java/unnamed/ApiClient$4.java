package unnamed;

import java.util.ArrayList;

public final class ApiClient$4 extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<Movie>>> {
    final ApiClient client;

    public ApiClient$4(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
