/*
 * Sets the TV activity's central cascade title from the subcategory it receives, passed in as a
 * plain Object.
 */
package unnamed;

import android.text.TextUtils;

import com.mimetec.stalkertv.TvActivity;
import com.mada.madatv.R;

/**
 * Displays group name in channel list screen.
 */
public final class ChannelTitleBinder implements Consumer {
    private final TvActivity activity;

    public ChannelTitleBinder(final TvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object category) {
        final SubcategoryItem subcategory = (SubcategoryItem) category;

        // A null subcategory, or one with a null or empty name, falls back to the
        // activity_tv_channels string; otherwise displayName() supplies the text.
        if (subcategory == null || TextUtils.isEmpty(subcategory.name))
            activity.cascadeView.setCentralTitleText(activity.getString(R.string.activity_tv_channels));
        else activity.cascadeView.setCentralTitleText(subcategory.displayName());
    }
}
