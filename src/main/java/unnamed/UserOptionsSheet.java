/*
 * Bottom sheet offering edit and delete for one account and showing its portal address. The
 * address travels in the fragment arguments. The listener is a plain field that the caller sets
 * after create, and it is cleared when the view is destroyed, so a sheet recreated by the system
 * has no listener and its buttons do nothing. When shown, the sheet opens fully expanded.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mada.madatv.R;

public final class UserOptionsSheet extends BottomSheetDialogFragment {

	OptionsListener listener;

	public static UserOptionsSheet create(String portalUrl) {
		Bundle bundle = new Bundle();
		// Fragment arguments are kept across recreation, unlike the listener field.
		bundle.putString("USER_PORTAL_KEY", portalUrl);

		UserOptionsSheet fragment = new UserOptionsSheet();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_botton_user_options, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView urlTextView = view.findViewById(R.id.user_url_text_view);

		String portalUrl = getArguments().getString("USER_PORTAL_KEY");
		// An empty or missing address leaves the layout's own text in place.
		if (!TextUtils.isEmpty(portalUrl)) {
			urlTextView.setText(portalUrl);
		}

		view.findViewById(R.id.user_edit_text_view).setOnClickListener(new EditClickListener(this));
		view.findViewById(R.id.user_delete_text_view).setOnClickListener(new DeleteClickListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listener = null;
	}

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog bottomSheetDialog =
				(BottomSheetDialog) super.onCreateDialog(savedInstanceState);

		// Expands on show so both options are visible without dragging; if the design sheet view
		// isn't found, the default state stays.
		bottomSheetDialog.setOnShowListener(dialog -> {
			BottomSheetDialog shownDialog = (BottomSheetDialog) dialog;
			View bottomSheet =
					shownDialog.findViewById(R.id.design_bottom_sheet);
			if (bottomSheet != null) {
				BottomSheetBehavior.from(bottomSheet)
						.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		});

		return bottomSheetDialog;
	}

	interface OptionsListener {
		void onEdit();

		void onDelete();
	}
}
