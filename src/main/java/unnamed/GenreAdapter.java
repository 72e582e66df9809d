/*
 * Backs a genre spinner with two lists. allGenres holds every genre added, and filteredGenres is
 * what getCount, getItem and both view methods read. addAll feeds the base ArrayAdapter and both
 * lists. The filter then replaces filteredGenres with the genres whose index matches the
 * constraint, and performFiltering always puts an all-genres entry at position 0. publishResults
 * swaps the list in and calls notifyDataSetChanged. Rows show capitalized names, and the collapsed
 * view adds a genre icon tinted by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GenreAdapter extends ArrayAdapter implements Filterable {
    /**
     * Every genre ever passed to addAll; the filter searches this list.
     */
    private List<Genre> allGenres = new ArrayList<>();
    /**
     * The visible list. It grows with addAll and is replaced whole by each filter result.
     */
    private List<Genre> filteredGenres = new ArrayList<>();
    private ThemeColors theme;
    private Filter genreFilter = new Filter() {
        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The all-genres entry is rebuilt on every filtering and always sits first, so a
            // constraint that matches nothing leaves a list of one.
            List list = new ArrayList();
            list.add(new Genre(getContext().getString(R.string.all_genres)));
            for (Genre genre : allGenres) {
                // The genre index is compared as decimal text for exact equality. For example,
                // constraint "3" keeps genres with index 3, while "03" keeps none.
                if (String.valueOf(genre.index).equals(constraint.toString())) {
                    list.add(genre);
                }
            }
            filterResults.count = list.size();
            filterResults.values = list;
            return filterResults;
        }

        @Override
        protected final void publishResults(CharSequence constraint, FilterResults filterResults) {
            // The list is replaced rather than merged, so the next getCount reflects only this
            // result.
            filteredGenres = (List) filterResults.values;
            notifyDataSetChanged();
        }
    };

    public GenreAdapter(Context context, User user) {
        super(context, 0);
        theme = user.getThemeColors();
    }

    @Override
    public final Object getItem(int position) {
        // Reads the filtered list, not the base adapter's storage, so positions agree with
        // getCount.
        return getGenre(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Genre genre = getGenre(position);
        if (genre != null) {
            View itemView;
            if (convertView == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);
            } else {
                itemView = convertView;
            }
            TextView textView = (TextView) itemView;
            textView.setText(AppUtils.capitalize(genre.name));
            textView.setTextColor(theme.normalTextColor.intValue());

            Drawable iconDrawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_genre);
            if (iconDrawable != null) {
                if (position > 0) {
                    iconDrawable.setColorFilter(theme.activeIconColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    iconDrawable.setColorFilter(theme.normalTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                }
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            convertView = itemView;
        }
        return convertView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        Genre genre = getGenre(position);
        if (genre != null) {
            View itemView;
            if (convertView == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);
            } else {
                itemView = convertView;
            }
            TextView textView = (TextView) itemView;
            textView.setText(AppUtils.capitalize(genre.name));
            textView.setTextColor(theme.normalTextColor.intValue());
            convertView = itemView;
        }
        return convertView;
    }

    private Genre getGenre(int position) {
        // List.get throws IndexOutOfBoundsException outside filteredGenres, so callers must pass
        // positions below getCount.
        return filteredGenres.get(position);
    }

    @Override
    public final int getCount() {
        return filteredGenres.size();
    }

    @Override
    public final void addAll(Collection collection) {
        super.addAll(collection);
        // New genres are added to filteredGenres directly, so they show unfiltered until the
        // filter runs again.
        allGenres.addAll(collection);
        filteredGenres.addAll(collection);
    }

    @Override
    public final Filter getFilter() {
        return genreFilter;
    }
}
