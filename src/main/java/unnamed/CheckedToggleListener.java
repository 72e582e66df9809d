/*
 * Click handler for the hardware decoding row. It flips the owner's switch, and the switch's own
 * change listener then saves the setting.
 */
package unnamed;

import android.view.View;

final class CheckedToggleListener implements View.OnClickListener {

    private final PlayerSettingsFragment owner;

    CheckedToggleListener(PlayerSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.hardwareDecodingSwitch.setChecked(!owner.hardwareDecodingSwitch.isChecked());
    }
}
