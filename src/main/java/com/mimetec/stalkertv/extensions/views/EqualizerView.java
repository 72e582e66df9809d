package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars that rise and fall while the view is shown, marking what is playing.
 */
public class EqualizerView extends View {

    private final Paint paint = new Paint();
    private int frame;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    public void setEqualizerColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() / 5;
        int height = getHeight();
        for (int i = 0; i < 3; i++) {
            // Each bar runs through its own phase of 4 heights.
            int level = 1 + (frame + i * 3) % 4;
            canvas.drawRect(i * 2 * width, height - height * level / 4, i * 2 * width + width, height, paint);
        }
        if (isShown()) {
            frame++;
            postInvalidateDelayed(150);
        }
    }
}
