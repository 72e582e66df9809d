/*
 * Resets the movie menu each time a selected movie is emitted. The description option is checked
 * again, the seasons option appears only for TV series, and the vertical focus chain is rewired so
 * it skips the hidden button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.mimetec.stalkertv.extensions.views.MenuRadioButton;
import com.mada.madatv.R;

final class MenuStateConsumer implements Consumer
{
    private final MovieMenuFragment fragment;
    private final RadioGroup radioGroup;
    private final MenuRadioButton seasonsButton;
    private final Button playButton;

    @Override
    public void accept(Object value)
    {
        Movie movie = (Movie) value;
        radioGroup.check(R.id.descriptionRadioButton);
        // A null movie takes the else branch, so down from description goes straight to play, and
        // up from play returns to description.
        if ((movie != null) && movie.isTvSeries) {
            seasonsButton.setVisibility(View.VISIBLE);
            // Series chain: down from description reaches seasons, and up from play also reaches
            // seasons.
            fragment.descriptionButton.setNextFocusDownId(R.id.seasonsRadioButton);
            playButton.setNextFocusUpId(R.id.seasonsRadioButton);
        } else {
            seasonsButton.setVisibility(View.GONE);
            fragment.descriptionButton.setNextFocusDownId(R.id.playButton);
            playButton.setNextFocusUpId(R.id.descriptionRadioButton);
        }
    }

    MenuStateConsumer(MovieMenuFragment fragment, RadioGroup radioGroup, MenuRadioButton seasonsButton, Button playButton)
    {
        this.fragment      = fragment;
        this.radioGroup    = radioGroup;
        this.seasonsButton = seasonsButton;
        this.playButton    = playButton;
    }
}
