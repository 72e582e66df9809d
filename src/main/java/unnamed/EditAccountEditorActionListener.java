/*
 * Submits the edit-account form when the keyboard's Done action fires on a field holding text.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditAccountEditorActionListener implements TextView.OnEditorActionListener {
    private final EditAccountFragment fragment;

    EditAccountEditorActionListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Any other action, or Done on an empty field, returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE && textView.getText().length() > 0) {
            fragment.submitForm();
            handled = true;
        }
        return handled;
    }
}
