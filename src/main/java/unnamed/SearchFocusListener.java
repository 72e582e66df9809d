/*
 * Reacts only to the search field losing focus. It then hides the soft keyboard and, on KitKat and
 * later, hides the system UI through AppUtils.hideSystemUi. Gaining focus does nothing here.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchFocusListener implements View.OnFocusChangeListener {

    private final RadioFilterFragment owner;

    SearchFocusListener(RadioFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!hasFocus) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppUtils.hideSystemUi(owner.activity);
            }
        }
    }
}
