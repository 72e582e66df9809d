/*
 * Handles a track chosen in the episode quality dialog. It copies the track's group id and
 * alternate titles onto the movie, starts that stream and closes any open dialog. A null choice
 * does nothing.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

final class SeasonStreamSelectionListener implements AppUtils.OnQualitySelectedListener {
    private final SeasonsFragment fragment;
    private final Movie movie;

    @Override
    public void onQualitySelected(MediaTrack mediaTrack) {
        if (mediaTrack != null) {
            // A missing group or missing titles leave the movie's earlier values in place.
            if (mediaTrack.group != null) {
                movie.selectedIndex = mediaTrack.group.id;
            }
            if (mediaTrack.alternateTitles != null) {
                movie.alternateTitles = mediaTrack.alternateTitles;
            }
            ((MoviesActivity) fragment.activity).playStream(false, mediaTrack.id);
            if (fragment.popup != null) {
                fragment.popup.dismiss();
            }
        }
    }

    SeasonStreamSelectionListener(SeasonsFragment fragment, Movie movie) {
        this.fragment = fragment;
        this.movie = movie;
    }
}
