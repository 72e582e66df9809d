package unnamed;

/**
 * Told when the player stops, so that the screen can bring its menu back.
 */
public interface RefreshCallback {

    void onRefresh();
}
