package unnamed;

/**
 * A holder only. The nested interface binds the listener set to InfoFragment.
 */
public abstract class InfoListenerHolder {
    public interface InfoListener extends ListenerSet<InfoFragment> {

        abstract class InfoListenerBase extends ListenerSet.ListenerSetBase<InfoFragment> {
        }

    }
}
