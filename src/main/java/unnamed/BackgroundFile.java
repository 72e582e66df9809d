package unnamed;

/**
 * Background image file name, read from a "value" key.
 */
public final class BackgroundFile {
    @JsonKey(value = "value")
    String value;
}
