/*
 * Feeds an expandable list in which each group is a season and each child an episode, both drawn
 * as single TextViews in the theme's normal text color. The two folder icons are created and
 * tinted once in the constructor and shared by every group row, and the expansion state picks
 * which one is shown. A missing name falls back to a localized label plus a one-based position.
 * Group and child data come from BaseExpandableAdapter through getGroupItem and getChild.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

public final class SeasonEpisodeAdapter extends BaseExpandableAdapter {
    private ThemeColors theme;
    private Drawable folderClosedIcon;
    private Drawable folderOpenIcon;
    private String seasonLabel;
    private String episodeLabel;

    public SeasonEpisodeAdapter(Context context, User user) {
        super(context);
        theme = user.getThemeColors();
        // Both drawables are tinted once here and reused by every group row.
        folderClosedIcon = AppUtils.getIconDrawable(context, R.drawable.ic_folder_compound);
        folderOpenIcon = AppUtils.getIconDrawable(context, R.drawable.ic_folder_opened_compound);
        folderClosedIcon.setColorFilter(theme.normalTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
        folderOpenIcon.setColorFilter(theme.normalTextColor.intValue(), PorterDuff.Mode.SRC_ATOP);
        seasonLabel = context.getString(R.string.season);
        episodeLabel = context.getString(R.string.episode);
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        SeasonEpisodes seasonEpisodes = (SeasonEpisodes) getGroupItem(groupPosition);
        // No season at this position gives null instead of a row.
        if (seasonEpisodes == null) {
            return null;
        }
        // A holder is created only on inflation; a recycled view already carries one in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.movie_season_item, viewGroup, false);
            view.setTag(new SeasonHolder(view));
        }
        SeasonHolder seasonHolder = (SeasonHolder) view.getTag();
        String title = seasonEpisodes.season.name;
        // An unnamed season uses the one-based group index. For example, groupPosition 0 with an
        // empty name shows seasonLabel followed by " 1".
        if (TextUtils.isEmpty(title)) {
            title = seasonLabel + ' ' + (groupPosition + 1);
        }
        seasonHolder.titleView.setTextColor(theme.normalTextColor.intValue());
        // Only season titles pass through TextFormatter; episode titles are set as they are.
        seasonHolder.titleView.setText(TextFormatter.getInstance().format(title));
        // isExpanded picks the open or closed folder icon.
        if (isExpanded) {
            seasonHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(folderOpenIcon, null, null, null);
        } else {
            seasonHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(folderClosedIcon, null, null, null);
        }
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        EpisodeItem episodeItem = (EpisodeItem) getChild(groupPosition, childPosition);
        if (episodeItem == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.movie_episode_item, viewGroup, false);
            view.setTag(new EpisodeHolder(view));
        }
        EpisodeHolder episodeHolder = (EpisodeHolder) view.getTag();
        String title = episodeItem.name;
        if (TextUtils.isEmpty(title)) {
            // For example, the third child without a name (childPosition 2) shows episodeLabel
            // followed by " 3".
            title = this.episodeLabel + ' ' + (childPosition + 1);
        }
        episodeHolder.titleView.setTextColor(theme.normalTextColor.intValue());
        episodeHolder.titleView.setText(title);
        return view;
    }

    /**
     * The row view itself is the TextView, so the cast needs the layout's root to be one;
     * SeasonHolder relies on the same.
     */
    final class EpisodeHolder {
        TextView titleView;

        EpisodeHolder(View view) {
            titleView = (TextView) view;
        }
    }

    final class SeasonHolder {
        TextView titleView;

        SeasonHolder(View view) {
            titleView = (TextView) view;
        }
    }
}
