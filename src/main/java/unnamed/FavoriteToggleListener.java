package unnamed;

import com.mimetec.stalkertv.extensions.views.ImageCheckBox;

final class FavoriteToggleListener implements ImageCheckBox.OnCheckedChangeListener {
    private final RadioListAdapter adapter;
    private final RadioChannel item;

    @Override
    public final void onCheckedChanged(boolean favorite) {
        // The flag is updated before notifying, so the listener sees the new value on the item as
        // well as in favorite.
        item.favorite = favorite;
        adapter.listener.onFavoriteChanged(item, favorite);
    }

    FavoriteToggleListener(RadioListAdapter adapter, RadioChannel item) {
        this.adapter = adapter;
        this.item = item;
    }
}
