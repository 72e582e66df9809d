/*
 * Shows the menu for the selected movie: description and seasons options plus a play button,
 * coloured with the user's theme. It wires MenuCheckedListener to the radio group and
 * PlayButtonClickListener to the play button. It also subscribes MenuStateConsumer to the store's
 * selected-movie stream on the main thread. The subscription and any quality dialog are released
 * in onDestroyView, and each resume can move focus to the description option.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.mimetec.stalkertv.extensions.views.MenuRadioButton;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MovieMenuFragment extends LicenceFragment
{
    /**
     * Dereferenced without a null check when the play button is clicked, so it must be set before
     * then.
     */
    public PlaybackRouter selectionTracker;

    private Subscription subscription;
    /**
     * Whether the description option has already been focused for the current view. It is reset in
     * onDestroyView.
     */
    private boolean focusRequested;
    MenuRadioButton descriptionButton;
    /**
     * Quality dialog created by PlayButtonClickListener and closed by MenuSelectionCallback or by
     * onDestroyView.
     */
    MessageDialog popup;
    /**
     * Set on each view creation. PlayButtonClickListener reads the store's selected movie through
     * it.
     */
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Injector.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        user = HostActivity.getCurrentUser();
        // Without a current user no menu is built and nothing is subscribed.
        if (user == null)
        {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View root                        = inflater.inflate(R.layout.movie_menu_fragment, container, false);
        RadioGroup radioGroup            = root.findViewById(R.id.radioGroup);
        descriptionButton                = root.findViewById(R.id.descriptionRadioButton);
        MenuRadioButton seasonsButton    = root.findViewById(R.id.seasonsRadioButton);
        Button playButton                = root.findViewById(R.id.playButton);
        int textColor                    = user.getThemeColors().normalTextColor;

        descriptionButton.setTextColor(textColor);
        seasonsButton.setTextColor(textColor);
        playButton.setTextColor(textColor);
        radioGroup.setOnCheckedChangeListener(new MenuCheckedListener(this, seasonsButton, playButton));

        playButton.setOnClickListener(new PlayButtonClickListener(this));

        // Each emitted selection is applied on the main thread. Errors are swallowed by
        // NoOpMenuErrorHandler.
        subscription = user.getMoviesStore()
             .selectedMovie
             .asObservable()
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new MenuStateConsumer(
                 this,
                 radioGroup,
                 seasonsButton,
                 playButton
             ), NoOpMenuErrorHandler.instance::call);

        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (subscription != null)
        {
            subscription.unsubscribe();
            subscription = null;
        }
        if (popup != null)
        {
            popup.dismiss();
            popup = null;
        }
        this.focusRequested = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Focus is requested on the first resume of a view. From Android O on, it is requested on
        // every resume.
        if (descriptionButton != null && (!this.focusRequested || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)))
        {
            this.focusRequested = true;
            descriptionButton.requestFocus();
        }
    }
}
