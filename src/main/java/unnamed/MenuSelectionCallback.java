/*
 * Handles a track chosen in the play button's quality dialog: it starts that stream and closes the
 * dialog. A null choice leaves the dialog open and plays nothing.
 */
package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

final class MenuSelectionCallback implements AppUtils.OnQualitySelectedListener
{
    private final MovieMenuFragment fragment;

    @Override
    public void onQualitySelected(MediaTrack mediaTrack) {
        if (mediaTrack != null) {
            ((MoviesActivity) fragment.activity).playStream(false, mediaTrack.id);
            fragment.popup.dismiss();
        }
    }

    MenuSelectionCallback(MovieMenuFragment fragment) {
        this.fragment = fragment;
    }
}
