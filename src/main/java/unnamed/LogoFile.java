/*
 * Gson holder for a theme's logo file name, read from "value".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class LogoFile {
    @SerializedName("value")
    String value;
}
