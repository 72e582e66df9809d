/*
 * Keeps a checked flag and feeds it into the drawable state, so a selector drawable with
 * state_checked swaps the image. A click flips the flag and then notifies the listener; calling
 * setChecked or toggle from code changes only the image.
 */
package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * An image that a click checks or unchecks; its drawable follows android:state_checked. Only a
 * click tells the listener, setChecked does not.
 */
public class ImageCheckBox extends AppCompatImageView implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    /**
     * Merged into the drawable state while the box is checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;
    private OnCheckedChangeListener listener;

    public ImageCheckBox(Context context) {
        this(context, null);
    }

    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable and focusable, so a D-pad centre press on TV reaches performClick as well.
        setClickable(true);
        setFocusable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
        // The listener has already seen the new state before the ordinary click handling, any
        // OnClickListener included, runs here.
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on a real change.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot, which mergeDrawableStates fills with state_checked; without it
        // the array has no room for the extra state.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
