/*
 * Delete row of the options sheet: reads the sheet's listener at click time and does nothing once
 * that listener is cleared.
 */
package unnamed;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	private final UserOptionsSheet sheet;

	DeleteClickListener(UserOptionsSheet sheet) {
		this.sheet = sheet;
	}

	@Override public void onClick(View v) {
		UserOptionsSheet.OptionsListener listener = sheet.listener;
		if (listener != null) {
			listener.onDelete();
		}
	}
}
