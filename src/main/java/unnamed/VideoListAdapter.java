/*
 * Shows movies as rows with a favorite toggle, formatted name, comma-joined genre line, censored
 * marker and a highlight for selectedItem. Each row keeps a VideoHolder in its tag that records
 * the movie last bound to it. The row's FavoriteCheckListener is installed once when the holder is
 * made, and it reads that movie and this adapter's user when the toggle changes. A change to
 * selectedItem shows on the next redraw of the rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimetec.stalkertv.extensions.views.ImageCheckBox;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.ArrayList;

public final class VideoListAdapter extends ArrayAdapter<Movie> {
    /**
     * Read by FavoriteCheckListener through the holder when saving favorite changes.
     */
    User user;
    /**
     * Matched with equals to choose the highlighted row; while null, no row is highlighted.
     */
    public Movie selectedItem;
    private ThemeColors theme;

    public VideoListAdapter(Context context, User user) {
        super(context, 0);
        this.user = user;
        theme = user.getThemeColors();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        VideoHolder videoHolder;
        Movie item = getItem(position);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.tv_video_list_item, viewGroup, false);
            videoHolder = new VideoHolder(view);
            view.setTag(videoHolder);
        } else {
            videoHolder = (VideoHolder) view.getTag();
        }
        if (item != null) {
            // The holder's movie is replaced first, so the row's single shared listener acts on
            // the movie now shown.
            videoHolder.item = item;
            videoHolder.favoriteButton.setChecked(item.getFavoriteState().getValue());
            if (item.getFavoriteState().getValue()) {
                videoHolder.favoriteButton.setColorFilter(theme.activeIconColor.intValue(), PorterDuff.Mode.SRC_ATOP);
            } else {
                videoHolder.favoriteButton.setColorFilter(theme.titleTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
            }
            videoHolder.nameView.setText(TextFormatter.getInstance().format(item.getDisplayName()));
            ArrayList<Genre> genres = item.genres;
            String genresText = "";
            if (genres != null) {
                // Names are joined with ", " and no separator after the last one. For example,
                // genres Drama and Comedy give "Drama, Comedy".
                for (int i = 0; i < genres.size(); i++) {
                    genresText = genresText + genres.get(i).name;
                    if (i != genres.size() - 1) {
                        genresText = genresText + ", ";
                    }
                }
            }
            // A null or empty genre list hides the about line instead of showing empty text.
            if (TextUtils.isEmpty(genresText)) {
                videoHolder.aboutView.setVisibility(View.GONE);
            } else {
                videoHolder.aboutView.setText(TextFormatter.getInstance().format(genresText));
                videoHolder.aboutView.setVisibility(View.VISIBLE);
            }
            if (item.censored) {
                videoHolder.censoredView.setVisibility(View.VISIBLE);
            } else {
                videoHolder.censoredView.setVisibility(View.GONE);
            }
            videoHolder.aboutView.setTextColor(theme.titleTextColor.intValue());
            // Non-selected rows reset background and name color, since a recycled view may still
            // carry the highlight.
            if (item.equals(selectedItem)) {
                videoHolder.itemView.setBackgroundColor(theme.focusItemBackground);
                videoHolder.nameView.setTextColor(theme.focusItemColor.intValue());
            } else {
                videoHolder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                videoHolder.nameView.setTextColor(theme.normalTextColor.intValue());
            }
        }
        return view;
    }

    final class VideoHolder {
        /**
         * Lets the listener reach the adapter's context and user.
         */
        final VideoListAdapter adapter = VideoListAdapter.this;
        Movie item;
        View itemView;
        TextView nameView;
        TextView aboutView;
        View censoredView;
        ImageCheckBox favoriteButton;
        private View numberView;

        VideoHolder(View view) {
            itemView = view;
            nameView = view.findViewById(R.id.name_text_view);
            aboutView = view.findViewById(R.id.about_text_view);
            censoredView = view.findViewById(R.id.censoredView);
            favoriteButton = view.findViewById(R.id.favorite_button);
            numberView = view.findViewById(R.id.number_text_view);
            // The number view is hidden once when the holder is made and never shown again by this
            // adapter.
            numberView.setVisibility(View.GONE);
            // Attached once per row view. The listener reads holder.item when the toggle changes,
            // so it follows whatever movie the row is rebound to.
            favoriteButton.setOnCheckedChangeListener(new FavoriteCheckListener(this));
        }
    }
}
