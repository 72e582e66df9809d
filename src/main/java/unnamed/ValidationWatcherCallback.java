/*
 * On each text change of one field, clears that field's error and recomputes whether both login
 * and password hold text. It then refreshes the options menu so the check item follows.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

final class ValidationWatcherCallback implements Consumer {
    private final EditAccountFragment fragment;
    private final EditText editText;
    private final TextInputLayout layout;

    ValidationWatcherCallback(EditAccountFragment fragment, EditText editText, TextInputLayout layout) {
        this.fragment = fragment;
        this.editText = editText;
        this.layout = layout;
    }

    @Override
    public final void accept(Object text) {
        editText.setError(null);
        layout.setError("");
        fragment.canSubmit = fragment.loginLayout.getEditText().length() > 0 && fragment.passwordLayout.getEditText().length() > 0;
        // Invalidating makes onCreateOptionsMenu run again and apply the new canSubmit.
        fragment.getActivity().invalidateOptionsMenu();
    }
}
