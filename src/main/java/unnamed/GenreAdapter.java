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

/**
 * Rows are read only from filteredGenres, never from the ArrayAdapter's own storage. allGenres
 * holds everything added and is the source for filtering.
 */
public final class GenreAdapter extends ArrayAdapter implements Filterable {
    private List<Genre> allGenres = new ArrayList<>();
    private List<Genre> filteredGenres = new ArrayList<>();
    private ThemeColors theme;
    private Filter genreFilter = new Filter() {
        @Override
        protected final FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Every filtered result starts with a synthetic all-genres entry at position 0.
            // getView then tints it as the neutral choice.
            List list = new ArrayList();
            list.add(new Genre(getContext().getString(R.string.all_genres)));
            for (Genre genre : allGenres) {
                // Exact match of the genre index as text: constraint "3" keeps only genres whose
                // index is 3. The constraint must not be null.
                if (String.valueOf(genre.index).equals(charSequence.toString())) {
                    list.add(genre);
                }
            }
            filterResults.count = list.size();
            filterResults.values = list;
            return filterResults;
        }

        @Override
        protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the shown list wholesale. Filter delivers results on the UI thread, so the
            // notify follows directly.
            filteredGenres = (List) filterResults.values;
            notifyDataSetChanged();
        }
    };

    public GenreAdapter(Context context, User user) {
        super(context, 0);
        theme = user.getThemeColors();
    }

    @Override
    public final Object getItem(int i) {
        return getGenre(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Genre genre = getGenre(i);
        if (genre != null) {
            View itemView;
            if (view == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, viewGroup, false);
            } else {
                itemView = view;
            }
            TextView textView = (TextView) itemView;
            textView.setText(AppUtils.capitalize(genre.name));
            textView.setTextColor(theme.normalTextColor.intValue());

            Drawable iconDrawable = AppUtils.getIconDrawable(getContext(), R.drawable.ic_genre);
            if (iconDrawable != null) {
                // Position 0, the all-genres entry after filtering, stays neutral. The others use
                // the active colour.
                if (i > 0) {
                    iconDrawable.setColorFilter(theme.activeIconColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                } else {
                    iconDrawable.setColorFilter(theme.normalTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
                }
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            view = itemView;
        }
        return view;
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Genre genre = getGenre(i);
        if (genre != null) {
            View itemView;
            if (view == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, viewGroup, false);
            } else {
                itemView = view;
            }
            TextView textView = (TextView) itemView;
            textView.setText(AppUtils.capitalize(genre.name));
            textView.setTextColor(theme.normalTextColor.intValue());
            view = itemView;
        }
        return view;
    }

    private Genre getGenre(int i) {
        // Positions outside the filtered list throw instead of returning null.
        return filteredGenres.get(i);
    }

    @Override
    public final int getCount() {
        return filteredGenres.size();
    }

    @Override
    public final void addAll(Collection collection) {
        // Added genres go to the base storage and to both lists. Until a filter runs, the shown
        // list has no all-genres entry.
        super.addAll(collection);
        allGenres.addAll(collection);
        filteredGenres.addAll(collection);
    }

    @Override
    public final Filter getFilter() {
        return genreFilter;
    }
}
