package unnamed;

/**
 * A holder only. The nested interface binds the listener set to SettingsFragment.
 */
public abstract class SettingsListenerHolder {
    public interface SettingsListener extends ListenerSet<SettingsFragment> {

        abstract class SettingsListenerBase extends ListenerSet.ListenerSetBase<SettingsFragment> {
        }

    }
}
