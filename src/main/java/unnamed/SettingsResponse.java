package unnamed;

import java.util.Map;

/**
 * User settings: parental password, selected theme, and available themes keyed by name.
 */
public final class SettingsResponse extends ApiResponse {
    @JsonKey(value = "parent_password")
    public String parentPassword;
    @JsonKey(value = "theme")
    public String theme;
    @JsonKey(value = "themes")
    public Map<String, ThemeAlias> themes;
}
