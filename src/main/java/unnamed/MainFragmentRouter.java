/*
 * Routes an ApiResponse to the main activity's main_fragment container; the addToStack flag given
 * at construction goes to each replaceFragment call.
 */
package unnamed;

import com.mimetec.stalkertv.MainActivity;
import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

/**
 * Shows the accounts fragment, or clears the user and shows an error message
 * when the response is missing or has code 1003.
 */
public final class MainFragmentRouter implements Consumer {
    private final MainActivity activity;
    private final boolean addToStack;
    private final User user;
    private final AppState appState;

    public MainFragmentRouter(final MainActivity activity, final boolean addToStack, final User user, final AppState appState) {
        this.activity = activity;
        this.addToStack = addToStack;
        this.user = user;
        this.appState = appState;
    }

    @Override
    public final void accept(Object responseArg) {
        final ApiResponse response = (ApiResponse) responseArg;

        // Any non-null response whose code is not 1003, such as 0 or 1002, leads to
        // AccountsFragment.
        if (response != null && response.code != 1003) {
            AppUtils.replaceFragment(activity.fragmentManager, R.id.main_fragment, new AccountsFragment(), addToStack);
        } else {
            // The user data is cleared and the app state's user set to null before any fragment
            // work starts.
            user.clear();
            appState.setUser(null);
            // The PlaceholderFragment add is committed before ErrorMessage is passed to
            // replaceFragment for the same container.
            activity.fragmentManager.beginTransaction().add(R.id.main_fragment, new PlaceholderFragment()).commit();
            AppUtils.replaceFragment(activity.fragmentManager, R.id.main_fragment, new ErrorMessage(), addToStack);
        }
    }
}
