/*
 * Edit row of the options sheet: forwards to the sheet's listener, read at click time, and is
 * skipped when that listener is null.
 */
package unnamed;

import android.view.View;

final class EditClickListener implements View.OnClickListener {

	private final UserOptionsSheet sheet;

	EditClickListener(UserOptionsSheet sheet) {
		this.sheet = sheet;
	}

	@Override public void onClick(View v) {
		UserOptionsSheet.OptionsListener listener = sheet.listener;
		if (listener != null) {
			listener.onEdit();
		}
	}
}
