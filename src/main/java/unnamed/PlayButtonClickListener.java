/*
 * Starts playback of the selected movie when the play button is clicked. The movie's files go to
 * the fragment's selection tracker first. With several video files, a titled quality dialog is
 * built around a copy of the file list, and MenuSelectionCallback plays the choice. Otherwise the
 * stream plays at once.
 */
package unnamed;

import android.view.View;

import com.mimetec.stalkertv.MoviesActivity;

import java.util.ArrayList;

final class PlayButtonClickListener implements View.OnClickListener
{
    private final MovieMenuFragment fragment;

    @Override
    public void onClick(View v) {
        Movie movie = fragment.user.getMoviesStore().selectedMovie.getValue();
        // With no selected movie the click does nothing.
        if (movie != null)
        {
            fragment.selectionTracker.selectTracks(movie.files);
            if (AppUtils.hasMultipleVideoFiles(movie))
            {
                fragment.popup = new MessageDialog(fragment.activity);
                fragment.popup.setTitle(movie.name);
                // The dialog is shown before its view is set, and shown again only while the
                // fragment is resumed.
                fragment.popup.show();
                // Group position 0 is passed. The copied list keeps the dialog's list separate
                // from movie.files.
                View view = AppUtils.createQualityView(
                    fragment.activity, 0,
                    new ArrayList<>(movie.files),
                    new MenuSelectionCallback(fragment)
                );
                fragment.popup.setView(view);
                if (fragment.isResumed())
                {
                    fragment.popup.show();
                }
            }
            else
            {
                ((MoviesActivity) fragment.activity).playStream(true, 0);
            }
        }
    }

    PlayButtonClickListener(MovieMenuFragment fragment) {
        this.fragment = fragment;
    }
}
