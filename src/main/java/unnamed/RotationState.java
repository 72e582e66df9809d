package unnamed;

/**
 * The orientation the player's orientation button asked for (rotation in degrees; changed until
 * the configuration follows), and whether auto-rotate must leave it (locked).
 */
public final class RotationState {
    public int rotation;
    public boolean changed;
    public boolean locked;
}
