/*
 * Receives the engine whose playback finished; AndroidPlayerEngine calls it through
 * CompletionListener.
 */
package unnamed;

public interface PlayerCompletionCallback {

    void onCompletion(PlayerEngine player);
}
