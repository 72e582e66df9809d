package unnamed;

import com.mimetec.stalkertv.extensions.views.ImageCheckBox;

final class FavoriteToggleListener implements ImageCheckBox.OnCheckedChangeListener {
    private final RadioListAdapter adapter;
    private final RadioChannel item;

    @Override
    public final void onCheckedChanged(boolean z) {
        RadioListAdapter radioListAdapter = adapter;
        RadioChannel channel2 = item;
        // The flag is updated before notifying, so the listener sees the new value on the item as
        // well as in z.
        channel2.favorite = z;
        radioListAdapter.listener.onFavoriteChanged(channel2, z);
    }

    FavoriteToggleListener(RadioListAdapter radioListAdapter, RadioChannel channel2) {
        adapter = radioListAdapter;
        item = channel2;
    }
}
