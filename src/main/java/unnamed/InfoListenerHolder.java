package unnamed;

import dagger.android.AndroidInjector;

/**
 * A holder only. The nested interface binds the listener set to MovieInfoFragment.
 */
public abstract class InfoListenerHolder {
    public interface InfoListener extends AndroidInjector<MovieInfoFragment> {

        abstract class InfoListenerBase extends AndroidInjector.Builder<MovieInfoFragment> {
        }

    }
}
