/*
 * Saves each change of the hardware decoding switch to Preferences, whether the user toggled the
 * switch or CheckedToggleListener flipped it.
 */
package unnamed;

import android.widget.CompoundButton;

final class HardwareDecodingListener implements CompoundButton.OnCheckedChangeListener {

    private final PlayerSettingsFragment owner;

    HardwareDecodingListener(PlayerSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.setHardwareDecodingEnabled(owner.activity, isChecked);
    }
}
