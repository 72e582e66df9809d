package unnamed;

/**
 * A holder only. The nested interface binds the listener set to EditAccountFragment.
 */
public abstract class EditAccountListenerHolder {
    public interface EditAccountListener extends ListenerSet<EditAccountFragment> {
        abstract class EditAccountListenerBase extends ListenerSet.ListenerSetBase<EditAccountFragment> {}
    }
}
