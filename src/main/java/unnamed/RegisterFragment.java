package unnamed;

import android.support.v4.app.Fragment;

/**
 * The registration page of the sign-in screen; it has no views of its own.
 */
public class RegisterFragment extends Fragment implements AuthPage {
}
