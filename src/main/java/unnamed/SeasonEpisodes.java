/*
 * Pairs a season with its episodes and exposes them as an indexed item list.
 */
package unnamed;

import java.util.ArrayList;

public final class SeasonEpisodes implements ItemList {
    public Season season;
    public ArrayList<EpisodeItem> episodes = new ArrayList<EpisodeItem>();

    public SeasonEpisodes(Season season, ArrayList<EpisodeItem> episodes) {
        this.season = season;
        // Copies the caller's list, so later changes to it do not alter this one; null gives an
        // empty list.
        if (episodes != null) {
            this.episodes.addAll(episodes);
        }
    }

    public final boolean containsEpisode(EpisodeItem e) {
        return episodes.contains(e);
    }

    @Override
    public final int size() {
        return episodes.size();
    }

    /**
     * A position past the end returns null; a negative position still throws.
     */
    @Override
    public final Object get(int position) {
        return position < episodes.size() ? episodes.get(position) : null;
    }
}
