/*
 * Settings from the server: the parent password, the current theme name and a map of theme
 * aliases.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class SettingsResponse extends ApiResponse {
    @SerializedName(value = "parent_password")
    public String parentPassword;
    @SerializedName(value = "theme")
    public String theme;
    @SerializedName(value = "themes")
    public Map<String, ThemeAlias> themes;
}
