package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A stream address from the API.
 */
public final class ChannelLink {
    @SerializedName("url")
    public String url;
}
