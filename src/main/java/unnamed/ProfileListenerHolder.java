package unnamed;

import dagger.android.AndroidInjector;

/**
 * A holder only. The nested interface binds the listener set to SettingsUserFragment.
 */
public abstract class ProfileListenerHolder {
    public interface ProfileListener extends AndroidInjector<SettingsUserFragment> {

        abstract class ProfileListenerBase extends AndroidInjector.Builder<SettingsUserFragment> {

        }

    }
}
