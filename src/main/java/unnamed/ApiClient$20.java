package unnamed;

import java.util.ArrayList;

public final class ApiClient$20 extends ake<ApiResponse<ArrayList<Channel>>> {
    final ApiClient client;

    public ApiClient$20(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
