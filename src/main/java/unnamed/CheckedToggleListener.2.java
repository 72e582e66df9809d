package unnamed;

import android.view.View;

final class CheckedToggleListener
        implements View.OnClickListener
{
    private final PlayerSettingsFragment owner;

    CheckedToggleListener(PlayerSettingsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        final PlayerSettingsFragment owner = this.owner;
        final boolean isChecked = owner.hardwareDecodingSwitch.isChecked();

        // setChecked notifies the switch's own check-change listener; this listener stores nothing
        // itself.
        owner.hardwareDecodingSwitch.setChecked(!isChecked);
    }
}
