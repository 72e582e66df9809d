package unnamed;

/**
 * A holder only. The nested interface binds the listener set to ProfileFragment.
 */
public abstract class ProfileListenerHolder {
    public interface ProfileListener extends ListenerSet<ProfileFragment> {

        abstract class ProfileListenerBase extends ListenerSet.ListenerSetBase<ProfileFragment> {

        }

    }
}
