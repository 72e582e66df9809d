package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.mada.madatv.R;

/**
 * D-pad handling for the buffer slider row. Enter or centre toggles bufferEditing and the pressed
 * background. Back leaves that mode, and every other key is passed to the slider.
 */
final class PlayerSettingsKeyListener implements View.OnKeyListener {

    private final PlayerSettingsFragment owner;

    PlayerSettingsKeyListener(PlayerSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        final PlayerSettingsFragment fragment = owner;
        boolean handled = true;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                if (fragment.bufferEditing) {
                    fragment.bufferEditing = false;
                    ViewBackgroundUtils.resetBackground(fragment.bufferSliderContainer);
                }
                else {
                    fragment.bufferEditing = true;
                    fragment.bufferSliderContainer.setBackgroundColor(
                            ContextCompat.getColor(fragment.context, R.color.colorButtonPressed));
                }

                // The key is still forwarded to the slider, and the slider's answer decides
                // whether it is consumed.
                handled = fragment.bufferSlider.onKeyDown(keyCode, event);
            }

            else if (KeyEvent.KEYCODE_BACK == keyCode && fragment.bufferEditing) {
                fragment.bufferEditing = false;
                ViewBackgroundUtils.resetBackground(fragment.bufferSliderContainer);
                fragment.bufferSlider.onKeyDown(keyCode, event);
            }
            else {
                handled = fragment.bufferSlider.onKeyDown(keyCode, event);
            }
        }
        else {
            // Key-up and other non-down events are consumed only while bufferEditing is set.
            handled = fragment.bufferEditing;
        }

        return handled;
    }
}
