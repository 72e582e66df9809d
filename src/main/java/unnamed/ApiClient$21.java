package unnamed;

import java.util.ArrayList;

public final class ApiClient$21 extends com.google.gson.reflect.TypeToken<ApiResponse<ArrayList<SubcategoryItem>>> {
    final ApiClient client;

    public ApiClient$21(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
