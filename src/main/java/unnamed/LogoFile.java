package unnamed;

/**
 * Logo file name, read from a "value" key.
 */
public final class LogoFile {
    @JsonKey(value = "value")
    String value;
}
