/*
 * Spinner adapter for GenreGroup entries in the user's theme colors. The collapsed view shows the
 * capitalized group name with a categories icon, tinted by position. The drop-down rows show only
 * the name. Items come in through the inherited ArrayAdapter methods, and a null item returns the
 * passed view untouched.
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

public final class TagSpinnerAdapter extends ArrayAdapter<GenreGroup> {
    private ThemeColors theme;

    public TagSpinnerAdapter(Context context, User user) {
        super(context, 0);
        theme = user.getThemeColors();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        GenreGroup item = getItem(position);
        if (item != null) {
            View itemView;
            if (view == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, viewGroup, false);
            } else {
                itemView = view;
            }
            TextView textView = (TextView) itemView;
            textView.setText(AppUtils.capitalize(item.name));
            textView.setTextColor(theme.normalTextColor.intValue());

            // The icon is fetched on every bind and then tinted: position 0 uses the normal text
            // color, and any later position, such as 1, uses the active icon color.
            Drawable iconDrawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_categories);
            if (iconDrawable != null) {
                if (position > 0) {
                    iconDrawable.setColorFilter(theme.activeIconColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    iconDrawable.setColorFilter(theme.normalTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                }
            }
            // The icon goes on the left of the text. Passing null, when no icon was found, clears
            // any icon left on a recycled row.
            textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            view = itemView;
        }
        return view;
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // The drop-down row shows the same capitalized name and color without the icon.
        GenreGroup item = getItem(position);
        if (item != null) {
            View itemView;
            if (view == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, viewGroup, false);
            } else {
                itemView = view;
            }
            TextView textView = (TextView) itemView;
            textView.setText(AppUtils.capitalize(item.name));
            textView.setTextColor(theme.normalTextColor.intValue());
            view = itemView;
        }
        return view;
    }
}
