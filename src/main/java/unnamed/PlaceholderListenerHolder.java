/*
 * Holds only a nested Dagger AndroidInjector for PlaceholderFragment and its abstract builder.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class PlaceholderListenerHolder {
    public interface PlaceholderListener extends AndroidInjector<PlaceholderFragment> {
        abstract class PlaceholderListenerBase extends AndroidInjector.Builder<PlaceholderFragment> {}
    }
}
