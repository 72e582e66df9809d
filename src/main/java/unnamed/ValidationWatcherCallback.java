package unnamed;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

/**
 * Runs on each text change of one field: clears that field's errors, allows submit only when both
 * fields are non-empty, and rebuilds the menu.
 */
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
    public final void accept(Object obj) {
        EditAccountFragment fragmentNew = this.fragment;
        EditText editText = this.editText;
        TextInputLayout layout = this.layout;
        editText.setError(null);
        layout.setError("");
        fragmentNew.canSubmit = fragmentNew.loginLayout.getEditText().length() > 0 && fragmentNew.passwordLayout.getEditText().length() > 0;
        fragmentNew.getActivity().invalidateOptionsMenu();
    }
}
