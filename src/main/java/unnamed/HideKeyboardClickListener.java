package unnamed;

import android.view.View;

import com.mimetec.stalkertv.AuthActivity;

/**
 * A tap on the sign-in screen's background hides the keyboard.
 */
public final class HideKeyboardClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    public HideKeyboardClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }
}
