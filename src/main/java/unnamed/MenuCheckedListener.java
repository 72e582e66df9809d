/*
 * Reacts to the movie menu's radio group. Choosing description or seasons swaps the cascade's
 * central fragment and points the right-key focus of all three menu controls at that option's
 * view. Any other checked id leaves everything unchanged. The check call in MenuStateConsumer on
 * each new selection reaches this listener whenever it changes the checked button.
 */
package unnamed;

import android.widget.Button;
import android.widget.RadioGroup;

import com.mimetec.stalkertv.MoviesActivity;
import com.mimetec.stalkertv.extensions.views.MenuRadioButton;
import com.mada.madatv.R;

final class MenuCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    private final MovieMenuFragment fragment;
    private final MenuRadioButton seasonsButton;
    private final Button playButton;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId)
        {
            case R.id.descriptionRadioButton:
                MoviesActivity activity = (MoviesActivity) fragment.activity;
                // cascadeView may be null; in that case only the focus routes change.
                if (activity.cascadeView != null) {
                    activity.cascadeView.setCentralFragment(activity.descriptionFragment);
                }
                // Pressing right from the description, seasons or play button now lands on the
                // view with id webView.
                fragment.descriptionButton.setNextFocusRightId(R.id.webView);
                seasonsButton.setNextFocusRightId(R.id.webView);
                playButton.setNextFocusRightId(R.id.webView);
                break;

            case R.id.seasonsRadioButton:
                MoviesActivity moviesActivity = (MoviesActivity) fragment.activity;
                if (moviesActivity.cascadeView != null) {
                    moviesActivity.cascadeView.setCentralFragment(moviesActivity.seasonsFragment);
                }
                // Same routing, but toward the list view with id listView, which is the expandable
                // list that SeasonsFragment inflates.
                fragment.descriptionButton.setNextFocusRightId(R.id.listView);
                seasonsButton.setNextFocusRightId(R.id.listView);
                playButton.setNextFocusRightId(R.id.listView);
                break;
        }
    }

    MenuCheckedListener(MovieMenuFragment fragment, MenuRadioButton seasonsButton, Button playButton)
    {
        this.fragment      = fragment;
        this.seasonsButton = seasonsButton;
        this.playButton    = playButton;
    }
}
