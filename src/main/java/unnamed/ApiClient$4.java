package unnamed;

import java.util.ArrayList;

public final class ApiClient$4 extends ake<ApiResponse<ArrayList<Movie>>> {
    final ApiClient client;

    public ApiClient$4(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
