/*
 * Relays a row's favorite toggle to the movie its VideoHolder currently holds, saving the new
 * state with the adapter's context and user. It does nothing while the holder has no movie.
 */
package unnamed;

import com.mimetec.stalkertv.extensions.views.ImageCheckBox;

final class FavoriteCheckListener implements ImageCheckBox.OnCheckedChangeListener {
    private final VideoListAdapter.VideoHolder holder;

    @Override
    public final void onCheckedChanged(boolean newState) {
        if (holder.item != null) {
            holder.item.setFavorite(holder.adapter.getContext(), holder.adapter.user, newState);
        }
    }

    FavoriteCheckListener(VideoListAdapter.VideoHolder holder) {
        this.holder = holder;
    }
}
