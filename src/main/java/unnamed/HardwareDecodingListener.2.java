package unnamed;

import android.widget.CompoundButton;

final class HardwareDecodingListener
        implements CompoundButton.OnCheckedChangeListener
{
    private final PlayerSettingsFragment owner;

    HardwareDecodingListener(PlayerSettingsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Every check change is stored, including ones made through setChecked, not only user
        // taps.
        Preferences.get(owner.activity).edit()
                .putBoolean("hardware_decoding", isChecked)
                .apply();
    }
}
