package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ProxyEditorActionListener
        implements TextView.OnEditorActionListener
{
    private final PlayerSettingsFragment owner;

    ProxyEditorActionListener(PlayerSettingsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        final PlayerSettingsFragment owner = this.owner;
        // Only IME_ACTION_DONE is consumed. Other actions return false so the default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            AppUtils.hideKeyboard(owner.udpProxyServerField);
            return true;
        }

        return false;
    }
}
