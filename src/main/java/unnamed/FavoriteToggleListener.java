package unnamed;

import com.mimetec.stalkertv.extensions.views.ImageCheckBox;

final class FavoriteToggleListener implements ImageCheckBox.OnCheckedChangeListener {
    private final RadioListAdapter adapter;
    private final Channel2 item;

    @Override
    public final void onCheckedChanged(boolean z) {
        RadioListAdapter radioListAdapter = adapter;
        Channel2 channel2 = item;
        // The flag is updated before notifying, so the listener sees the new value on the item as
        // well as in z.
        channel2.favorite = z;
        radioListAdapter.listener.onFavoriteChanged(channel2, z);
    }

    FavoriteToggleListener(RadioListAdapter radioListAdapter, Channel2 channel2) {
        adapter = radioListAdapter;
        item = channel2;
    }
}
