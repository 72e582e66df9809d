package unnamed;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;

/**
 * Error consumer for the channel list. It only ends the loading state and leaves the current rows
 * as they are.
 */
final class LoadingStopper implements bzp {

    private final ExtendedListView listView;

    LoadingStopper(ExtendedListView listView) {
        this.listView = listView;
    }

    @Override
    public final void a(Object o) {
        RadioFragment.stopLoading(listView);
    }
}
