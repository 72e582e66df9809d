/*
 * Theme settings read from JSON; any part may be missing, and ThemeColors substitutes defaults.
 * The color entries are ColorSpec objects, and the file entries wrap a single value string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ThemeConfig {
    @SerializedName("bodyBgFilename")
    BackgroundFile bodyBgFilename;
    @SerializedName("logoFilename")
    LogoFile logoFilename;
    @SerializedName("componentBgColor")
    ColorSpec componentBgColor;
    @SerializedName("normalTextColor")
    ColorSpec normalTextColor;
    @SerializedName("activeIconColor")
    ColorSpec activeIconColor;
    @SerializedName("titleTextColor")
    ColorSpec titleTextColor;
    @SerializedName("disabledTextColor")
    ColorSpec disabledTextColor;
    @SerializedName("focusItemBackground")
    ColorSpec focusItemBackground;
    @SerializedName("focusItemColor")
    ColorSpec focusItemColor;
}
