/*
 * Handles the search field's keyboard action. On Search it hides the soft keyboard for that
 * field's window and reports the action as handled. Any other action returns false, which leaves
 * it to the default handling.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final RadioFilterFragment owner;

    SearchEditorActionListener(RadioFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handled = true;
        }

        return handled;
    }
}
