package unnamed;

/**
 * Something drawn over the main screen that must be let go when the screen closes.
 */
public interface OverlayController {
    void release();
}
