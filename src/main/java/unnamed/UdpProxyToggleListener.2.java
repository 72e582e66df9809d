package unnamed;

import android.view.View;

import com.mada.madatv.R;

final class UdpProxyToggleListener
        implements View.OnClickListener
{
    private final PlayerSettingsFragment owner;

    UdpProxyToggleListener(PlayerSettingsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        final PlayerSettingsFragment owner = this.owner;
        // The new state is the inverse of the checkbox, so each click flips the checkbox and the
        // server field together.
        final boolean isEnabled = !owner.udpProxyCheckBox.isChecked();

        owner.udpProxyCheckBox.setChecked(isEnabled);
        owner.udpProxyServerField.setEnabled(isEnabled);

        if (isEnabled)
        {
            // Up-focus from the audio spinner goes to the server field only while it is enabled,
            // otherwise to the checkbox.
            owner.audioLangSpinner.setNextFocusUpId(R.id.udpProxyServerField);
        }
        else
        {
            owner.audioLangSpinner.setNextFocusUpId(R.id.udpProxyCheckBox);
        }

        // apply() writes asynchronously; the value is stored on every click.
        Preferences.get(owner.context).edit()
                .putBoolean("udp_proxy", isEnabled)
                .apply();
    }
}
