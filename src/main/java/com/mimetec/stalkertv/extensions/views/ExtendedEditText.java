package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText whose error state only switches its look: the text turns red while it is set.
 */
public class ExtendedEditText extends EditText {
    private ColorStateList normalColors;

    public ExtendedEditText(Context context) {
        this(context, null);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColors = getTextColors();
    }

    public void setError(boolean error) {
        if (error) {
            setTextColor(Color.RED);
        } else {
            setTextColor(normalColors);
        }
    }
}
