package unnamed;

/**
 * A holder only. The nested interface binds the listener set to PlayerService.
 */
public abstract class PlayerServiceListenerHolder {
    public interface PlayerServiceListener extends ListenerSet<PlayerService> {

        abstract class PlayerServiceListenerBase extends ListenerSet.ListenerSetBase<PlayerService> {

        }

    }
}
