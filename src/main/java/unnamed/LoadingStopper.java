/*
 * Error callback for the channel stream. On any error it only clears the list's loading state
 * through RadioFragment.stopLoading.
 */
package unnamed;

import rx.functions.Action1;

import com.mimetec.stalkertv.extensions.views.ExtendedListView;

final class LoadingStopper implements Action1<Throwable> {

    private final ExtendedListView listView;

    LoadingStopper(ExtendedListView listView) {
        this.listView = listView;
    }

    @Override
    public final void call(Throwable error) {
        RadioFragment.stopLoading(listView);
    }
}
