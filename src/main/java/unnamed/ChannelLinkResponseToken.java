package unnamed;

/**
 * Subclassing TypeToken keeps the ApiResponse<ChannelLink> generic type at runtime so Gson can
 * parse that reply.
 */
public final class ChannelLinkResponseToken extends com.google.gson.reflect.TypeToken<ApiResponse<ChannelLink>> {
    final ApiClient client;

    public ChannelLinkResponseToken(ApiClient apiClient) {
        super();
        this.client = apiClient;
    }
}
