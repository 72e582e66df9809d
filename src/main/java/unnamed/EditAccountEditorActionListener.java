package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditAccountEditorActionListener implements TextView.OnEditorActionListener {
    private final EditAccountFragment fragment;

    EditAccountEditorActionListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int actionId = i;
        boolean z = false;
        // 6 is the "done" IME action
        if (actionId == 6 && textView.getText().length() > 0) {
            EditAccountFragment editAccountFragment = this.fragment;
            editAccountFragment.submitForm();
            z = true;
        }
        return z;
    }
}
