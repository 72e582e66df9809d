/*
 * When the player finishes preparing, starts it only if the radio service is still marked as
 * playing, so a pause made during preparation holds.
 */
package unnamed;

import com.mimetec.stalkertv.services.RadioService;

public final class PlaybackFocusListener implements PlayerPreparedCallback {

    private final RadioService service;

    public PlaybackFocusListener(RadioService service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(PlayerEngine player) {
        if (service.playing) {
            service.player.start();
        }
    }

}
