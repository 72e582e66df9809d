/*
 * Click handler for one quality row: it keeps the listener, the sorted track list and the row's
 * index, and on click passes them to AppUtils.notifyQualitySelected.
 */
package unnamed;

import android.view.View;

import java.util.List;

final class QualityClickListener implements View.OnClickListener {

    private final AppUtils.OnQualitySelectedListener listener;
    private final List items;
    private final int position;

    QualityClickListener(AppUtils.OnQualitySelectedListener listener, List<MediaTrack> items, int position) {
        this.listener = listener;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.notifyQualitySelected(listener, items, position);
    }
}
