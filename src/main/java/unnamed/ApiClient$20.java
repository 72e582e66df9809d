package unnamed;

import java.util.ArrayList;

public final class ApiClient$20 extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<Channel>>> {
    final ApiClient client;

    public ApiClient$20(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
