package unnamed;

/**
 * Set on a PlayerEngine with setFormatCallback; no engine reports a format change through it yet.
 */
public interface PlayerFormatCallback {
}
