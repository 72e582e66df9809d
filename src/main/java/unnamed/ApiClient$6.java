package unnamed;

import java.util.ArrayList;

public final class ApiClient$6 extends ake<ApiResponse<ArrayList<MediaTrack>>> {
    final ApiClient client;

    public ApiClient$6(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
