package unnamed;

/**
 * Holds only the shared static default alignment. It has no instance state.
 */
public final class AlignmentDefaults {
    /**
     * Default alignment.
     */
    public static final Alignment defaultAlignment = Alignment.LEFT;

    /**
     * Logo placement for the default alignment.
     */
    public static final LogoParams logoParams = new LogoParams(defaultAlignment);
}
