/*
 * Receives the engine and an int event code (1, 2 or 3), sent by InfoListener and seekTo.
 */
package unnamed;

public interface PlayerInfoCallback {

    void onInfo(PlayerEngine player, int what);
}
