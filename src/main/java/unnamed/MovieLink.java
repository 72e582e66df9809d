package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The stream address of a movie file.
 */
public final class MovieLink {
    @SerializedName("url")
    public String url;
}
