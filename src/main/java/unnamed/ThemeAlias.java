package unnamed;

/**
 * Theme alias entry from the settings theme map.
 */
public final class ThemeAlias {
    @JsonKey(value = "alias")
    public String alias;
}
