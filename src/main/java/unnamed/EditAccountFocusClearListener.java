/*
 * On a click, hides the soft keyboard for whatever view holds focus in the fragment's activity; it
 * does nothing when no view has focus.
 */
package unnamed;

import android.view.View;

final class EditAccountFocusClearListener implements View.OnClickListener {
    private final EditAccountFragment fragment;

    @Override
    public final void onClick(View view) {
        if (fragment.getActivity().getCurrentFocus() != null) {
            AppUtils.hideKeyboard(fragment.getActivity().getCurrentFocus());
        }
    }

    EditAccountFocusClearListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }
}
