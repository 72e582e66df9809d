/*
 * The value is kept within 0..maxValue, and only a change made by key or touch is reported to the
 * listener. A touch also reports when dragging starts and stops. Drawing turns the value into a
 * thumb position across the width inside the padding.
 */
package com.mimetec.stalkertv.extensions.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over the positions 0..maxValue: a track filled in the main colour up to the
 * thumb. D-pad left and right step it by one; a touch drags it.
 */
public class Slider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxValue;
    private int value;
    private int mainColor = Color.GREEN;
    private OnPositionChangeListener listener;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        // The value is clamped against the maxValue in force at this call, so set the maximum
        // first. With maxValue 10, a value of 15 becomes 10. setMaxValue does not clamp a value
        // that is already stored.
        this.value = Math.max(0, Math.min(maxValue, value));
        invalidate();
    }

    public void setMainColor(int color) {
        mainColor = color;
        invalidate();
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    private void moveTo(int position) {
        position = Math.max(0, Math.min(maxValue, position));
        // Positions that clamp to the current value are dropped, so the listener hears only real
        // changes.
        if (position != value) {
            setValue(position);
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            moveTo(value - 1);
            // The key is consumed even at either end, so pressing left or right there does not
            // move focus out of the slider.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            moveTo(value + 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            // Maps the touch x into a position. With 200 px between the paddings, maxValue 10 and
            // x 57 px past the left padding, 57 × 10 / 200 = 2.85, which rounds to 3. Drags past
            // either end clamp in moveTo, and every action, move included, repositions the thumb.
            moveTo(Math.round((event.getX() - getPaddingLeft()) * maxValue / width));
        }
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onTrackingStarted();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onTrackingStopped(this);
            }
        }
        // Returning true claims the whole gesture, so the move and up events keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        // With left 10, right 210 and value 5 of 10, the thumb sits at 110. A maxValue of 0 puts
        // it at the left edge and avoids dividing by zero.
        float x = maxValue > 0 ? left + (right - left) * value / maxValue : left;
        // The track is a quarter of the view's height thick, and the thumb's radius is a third of
        // that height.
        paint.setStrokeWidth(getHeight() / 4f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(mainColor);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, getHeight() / 3f, paint);
    }

    public interface OnPositionChangeListener {
        void onTrackingStarted();

        void onTrackingStopped(Slider slider);

        void onPositionChanged(int position);
    }
}
