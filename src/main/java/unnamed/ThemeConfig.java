package unnamed;

/**
 * Theme settings as deserialized. Any field may be null, and ThemeColors substitutes defaults for
 * missing ones.
 */
public final class ThemeConfig {
    @JsonKey(value = "bodyBgFilename")
    BackgroundFile bodyBgFilename;
    @JsonKey(value = "logoFilename")
    LogoFile logoFilename;
    @JsonKey(value = "componentBgColor")
    ColorSpec componentBgColor;
    @JsonKey(value = "normalTextColor")
    ColorSpec normalTextColor;
    @JsonKey(value = "activeIconColor")
    ColorSpec activeIconColor;
    @JsonKey(value = "titleTextColor")
    ColorSpec titleTextColor;
    @JsonKey(value = "disabledTextColor")
    ColorSpec disabledTextColor;
    @JsonKey(value = "focusItemBackground")
    ColorSpec focusItemBackground;
    @JsonKey(value = "focusItemColor")
    ColorSpec focusItemColor;
}
