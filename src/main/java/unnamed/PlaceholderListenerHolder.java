package unnamed;

/**
 * A holder only. The nested interface binds the listener set to PlaceholderFragment.
 */
public abstract class PlaceholderListenerHolder {
    public interface PlaceholderListener extends ListenerSet<PlaceholderFragment> {
        abstract class PlaceholderListenerBase extends ListenerSet.ListenerSetBase<PlaceholderFragment> {}
    }
}
