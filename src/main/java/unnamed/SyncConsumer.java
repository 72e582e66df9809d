/*
 * Ignores its input and pings the server for the current app user; in the ping chain it runs on
 * the io scheduler.
 */
package unnamed;

import com.mimetec.stalkertv.services.RadioService;

final class SyncConsumer implements Consumer {

    private final RadioService service;

    SyncConsumer(RadioService service) {
        this.service = service;
    }

    @Override
    public final void accept(Object value) {
        ApiClient
            .getInstance(
                service.getApplicationContext()
            )
            .ping(
                AppState.getInstance().user
            );
    }

}
