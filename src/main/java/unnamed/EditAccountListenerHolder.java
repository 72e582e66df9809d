/*
 * Holds only a nested Dagger AndroidInjector for EditAccountFragment and its abstract builder.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class EditAccountListenerHolder {
    public interface EditAccountListener extends AndroidInjector<EditAccountFragment> {
        abstract class EditAccountListenerBase extends AndroidInjector.Builder<EditAccountFragment> {}
    }
}
