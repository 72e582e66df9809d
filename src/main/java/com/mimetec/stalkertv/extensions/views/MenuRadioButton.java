package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * A menu entry of a RadioGroup: text without the radio circle.
 */
public class MenuRadioButton extends AppCompatRadioButton {

    public MenuRadioButton(Context context) {
        this(context, null);
    }

    public MenuRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
    }
}
