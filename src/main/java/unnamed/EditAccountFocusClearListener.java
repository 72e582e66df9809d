package unnamed;

import android.view.View;

/**
 * Clicking the background hides the soft keyboard if some view holds focus.
 */
final class EditAccountFocusClearListener implements View.OnClickListener {
    private final EditAccountFragment fragment;

    @Override
    public final void onClick(View view) {
        EditAccountFragment fragmentNew = this.fragment;
        if (fragmentNew.getActivity().getCurrentFocus() != null) {
            AppUtils.hideKeyboard(fragmentNew.getActivity().getCurrentFocus());
        }
    }

    EditAccountFocusClearListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }
}
