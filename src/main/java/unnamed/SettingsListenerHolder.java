/*
 * Holds only a nested Dagger AndroidInjector for SettingsFragment and its abstract builder.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class SettingsListenerHolder {
    public interface SettingsListener extends AndroidInjector<SettingsFragment> {

        abstract class SettingsListenerBase extends AndroidInjector.Builder<SettingsFragment> {
        }

    }
}
