package unnamed;

import android.view.View;

import java.util.List;

final class QualityClickListener implements View.OnClickListener {

    private final AppUtils.OnQualitySelectedListener listener;
    private final List items;
    private final int position;

    QualityClickListener(AppUtils.OnQualitySelectedListener listener1, List<MediaTrack> items, int position) {
        listener = listener1;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.notifyQualitySelected(listener, items, position);
    }
}
