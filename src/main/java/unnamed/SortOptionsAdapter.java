/*
 * Spinner adapter for sort options. The constructors pick the option list: the video list when
 * fullSortList is set, the TV list otherwise. getView shows each option as a text row in the
 * user's theme colour, with a left icon picked by position from a table that matches that list.
 * Drop-down rows reuse the same binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

@SuppressWarnings("WeakerAccess")
public final class SortOptionsAdapter extends ArrayAdapter<SortOption> {

    /**
     * Selects both the option list and the position-to-icon table getView uses, keeping the two in
     * step.
     */
    private boolean fullSortList = false;
    private ThemeColors theme;

    public SortOptionsAdapter(Context context, User user) {

        // The short form gives the TV option list, where hasArchive plays no part.
        this(context, false, false, user);
    }

    public SortOptionsAdapter(Context context, boolean fullSortList, boolean hasArchive, User user) {

        // The resource id is 0 because getView inflates its own layout.
        super(context, 0);

        this.fullSortList = fullSortList;
        this.theme = user.getThemeColors();

        addAll(fullSortList ? AppUtils.getVideoSortOptions(context, hasArchive) : AppUtils.getTvSortOptions(context));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View rootView = convertView;
        SortOption item = getItem(position);

        // A null item leaves convertView returned as given.
        if (item != null) {

            if (rootView == null) {

                rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);

            }

            Drawable drawable;
            // The cast requires the root of view_spinner_item to be a TextView.
            TextView itemView = (TextView) rootView;
            itemView.setText(item.name);
            itemView.setTextColor(this.theme.normalTextColor);

            if (this.fullSortList) {

                // Icons follow position, not the option, so reordering the list from
                // getVideoSortOptions changes which icon each option gets; positions past 4 get
                // none.
                switch (position) {

                    case 0: {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_latest_added);
                        break;
                    }
                    case 1: {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_name);
                        break;
                    }
                    case 2: {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_name_desc);
                        break;
                    }
                    case 3: {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_rating);
                        break;
                    }
                    case 4: {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_date);
                        break;
                    }
                    default : {
                        drawable = null;
                        break;
                    }

                }

            } else {

                // The same position rule applies to the TV list; positions past 3 get none.
                switch (position) {

                    case 0 : {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_number);
                        break;
                    }
                    case 1 : {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_number_desc);
                        break;
                    }
                    case 2 : {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_name);
                        break;
                    }
                    case 3 : {
                        drawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_sort_name_desc);
                        break;
                    }
                    default : {
                        drawable = null;
                        break;
                    }

                }

            }

            if (drawable != null) {

                // Tints the icon to the text colour.
                drawable.setColorFilter(this.theme.normalTextColor, PorterDuff.Mode.SRC_ATOP);

            }

            // Passing null clears a left icon a recycled view may still hold.
            itemView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        }

        return rootView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Drop-down rows share the layout, colours and icons of the selected view.
        return getView(position, convertView, parent);
    }

}
