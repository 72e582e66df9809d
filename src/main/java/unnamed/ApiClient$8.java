package unnamed;

import java.util.ArrayList;

public final class ApiClient$8 extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<Season>>> {
    final ApiClient client;

    public ApiClient$8(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
