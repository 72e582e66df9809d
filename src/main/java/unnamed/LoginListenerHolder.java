package unnamed;

/**
 * A holder only. The nested interface binds the listener set to LoginFragment.
 */
public abstract class LoginListenerHolder {
    public interface LoginListener extends ListenerSet<LoginFragment> {
        abstract class LoginListenerBase extends ListenerSet.ListenerSetBase<LoginFragment> {
        }
    }
}
