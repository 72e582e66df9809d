package unnamed;

import com.mimetec.stalkertv.services.RadioService;

import dagger.android.AndroidInjector;

/**
 * A holder only. The nested interface binds the listener set to RadioService.
 */
public abstract class PlayerServiceListenerHolder {
    public interface PlayerServiceListener extends AndroidInjector<RadioService> {

        abstract class PlayerServiceListenerBase extends AndroidInjector.Builder<RadioService> {

        }

    }
}
