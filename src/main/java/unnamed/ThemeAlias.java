/*
 * JSON holder for a theme's alias string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ThemeAlias {
    @SerializedName("alias")
    public String alias;
}
