/*
 * Receives a playback position from ProgressUpdater after each refresh with a positive duration.
 */
package unnamed;

public interface PlayerPositionCallback {

    void onPosition(long position);
}
