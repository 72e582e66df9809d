package unnamed;

import rx.functions.Action1;

import android.widget.Toast;

import com.mada.madatv.R;

/**
 * Consumer for playbackErrors emissions in RadioFragment. It ignores the value, refreshes the
 * playing marker and shows a short playback error toast.
 */
final class PlaybackErrorHandler implements Action1<Object> {

    private final RadioFragment owner;

    private final RadioListAdapter adapter;

    PlaybackErrorHandler(RadioFragment owner, RadioListAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public final void call(Object value) {
        final RadioFragment fragment = owner;

        adapter.setCurrentItem(fragment.filterState.selectionSource.getValue(), fragment.isServiceActive());

        Toast.makeText(
                fragment.getContext(),
                fragment.getString(R.string.playback_error),
                Toast.LENGTH_SHORT
        ).show();
    }
}
