package unnamed;

import com.mimetec.stalkertv.app.App;

import okhttp3.FormBody;
import rx.functions.Action0;

/**
 * Saves a station's favourite flag on the portal (PUT /radio-channels/{id}); a failed save throws, so
 * the Completable reports it to FavoriteErrorHandler.
 */
final class FavoriteSaveAction implements Action0 {

    private final FilterState filterState;
    private final RadioChannel channel;
    private final boolean favorite;

    FavoriteSaveAction(FilterState filterState, RadioChannel channel, boolean favorite) {
        this.filterState = filterState;
        this.channel = channel;
        this.favorite = favorite;
    }

    @Override
    public final void call() {
        final ApiResponse response = ApiClient.getInstance(App.getInstance()).request(filterState.user,
                "/radio-channels/" + channel.id, "PUT",
                new FormBody.Builder().add("favorite", favorite ? "true" : "false").build(), null);
        // With no reply type, request answers null on success and an ApiResponse on failure.
        if (response != null && response.isError()) {
            throw new IllegalStateException("favorite not saved: " + response.code);
        }
    }
}
