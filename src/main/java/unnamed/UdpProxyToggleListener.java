package unnamed;

import android.view.View;

/**
 * A click anywhere on the proxy row flips the checkbox inside it.
 */
final class UdpProxyToggleListener implements View.OnClickListener {

    private final PlayerSettingsFragment owner;

    UdpProxyToggleListener(PlayerSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PlayerSettingsFragment o = owner;
        o.udpProxyCheckBox.setChecked(!o.udpProxyCheckBox.isChecked());
    }
}
