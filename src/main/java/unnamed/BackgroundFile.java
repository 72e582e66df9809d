/*
 * Gson holder for a theme's background file name, read from "value".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class BackgroundFile {
    @SerializedName("value")
    String value;
}
