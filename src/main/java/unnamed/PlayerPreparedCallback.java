/*
 * Receives the engine once preparation finishes, forwarded by PreparedListener's onPrepared.
 */
package unnamed;

public interface PlayerPreparedCallback {

    void onPrepared(PlayerEngine player);
}
