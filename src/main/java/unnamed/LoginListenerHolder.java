/*
 * Holds only a nested Dagger AndroidInjector for LoginFragment and its abstract builder.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class LoginListenerHolder {
    public interface LoginListener extends AndroidInjector<LoginFragment> {
        abstract class LoginListenerBase extends AndroidInjector.Builder<LoginFragment> {
        }
    }
}
