package unnamed;

import android.view.View;

import com.mada.madatv.R;

/**
 * A click anywhere on the proxy row flips the checkbox inside it, enables the server field to
 * match and saves the new state as udp_proxy.
 */
final class UdpProxyToggleListener implements View.OnClickListener {

    private final PlayerSettingsFragment owner;

    UdpProxyToggleListener(PlayerSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final boolean isEnabled = !owner.udpProxyCheckBox.isChecked();

        owner.udpProxyCheckBox.setChecked(isEnabled);
        owner.udpProxyServerField.setEnabled(isEnabled);

        // Up-focus from the audio spinner goes to the server field only while it is enabled,
        // otherwise to the checkbox.
        owner.audioLangSpinner.setNextFocusUpId(isEnabled ? R.id.udpProxyServerField : R.id.udpProxyCheckBox);

        Preferences.get(owner.context).edit()
                .putBoolean("udp_proxy", isEnabled)
                .apply();
    }
}
