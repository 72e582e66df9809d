package unnamed;

import java.util.ArrayList;

public final class ApiClient$16 extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<Channel2>>> {
    final ApiClient client;

    public ApiClient$16(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
