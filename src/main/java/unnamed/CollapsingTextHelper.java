/*
 * Computes and animates a text label moving between an expanded and a collapsed rectangle,
 * covering its position, size, color and shadow. updateDrawing measures the text at each end size
 * to fix a draw origin for each state from its gravity. setExpansionFraction then clamps a
 * fraction and interpolates bounds, draw point, text size, color and shadow, and posts an
 * invalidate. calculateTextParams chooses size, typeface and scale and ellipsizes the text into
 * displayedText, recomputing the direction when that text changes. Below API 18, when the scale is
 * not 1, ensureExpandedTexture renders the text into a bitmap, and clearTexture frees it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.animation.AnimationUtils;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

public final class CollapsingTextHelper {
    /**
     * Scaled text goes through a bitmap only below API 18 (JELLY_BEAN_MR2); on newer versions
     * useTexture is always false.
     */
    private static final boolean USE_SCALING_TEXTURE = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    private static final Paint DEBUG_DRAW_PAINT = null;

    /**
     * Both rectangles are public and filled in by callers; recalculate and updateDrawing only read
     * them.
     */
    public final Rect collapsedBounds;
    public final Rect expandedBounds;
    private final RectF currentBounds;

    /**
     * Kept in [0, 1] by setExpansionFraction; at 0 the interpolated positions equal the expanded
     * values and at 1 the collapsed ones.
     */
    public float expandedFraction;
    /**
     * Last size applied to textPaint; calculateTextParams compares the newly chosen size with it
     * to decide whether to re-ellipsize.
     */
    private float currentTextSize;
    public boolean useTexture;
    public Bitmap expandedTitleTexture;
    public CharSequence text;
    /**
     * Text after ellipsizing to the available width; it stays null until calculateTextParams runs
     * with non-null text.
     */
    public CharSequence displayedText;
    private boolean isRtl;
    private Typeface collapsedTypeface;
    public Typeface expandedTypeface;
    private Typeface currentTypeface;
    private float textDescent; // Bitmap related stuff
    public float textAscent;
    /**
     * Requested size divided by the collapsed size, or exactly 1 when the requested size matches
     * an end size within 0.001.
     */
    public float currentScale;
    public float currentDrawX;
    public float currentDrawY;
    public int expandedTextGravity = Gravity.CENTER_VERTICAL;
    private int collapsedTextGravity = Gravity.CENTER_VERTICAL;
    public float collapsedTextSize = 15;
    public float expandedTextSize = 15;
    /**
     * Baselines and left edges for each end state; updateDrawing sets them and interpolateBounds
     * blends between them.
     */
    private float expandedDrawY;
    private float collapsedDrawY;
    private float expandedDrawX;
    private float collapsedDrawX;
    public ColorStateList collapsedTextColor;
    public ColorStateList expandedTextColor;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;
    /**
     * Shadow values used at fraction 0; the public shadow fields give the values at fraction 1.
     */
    private float shadowRadiusFrom;
    private float shadowDxFrom;
    private float shadowDyFrom;
    private int shadowColorFrom;
    public final View view;
    public boolean isValid;
    public int[] stateArray;
    /**
     * When set, the next calculateTextParams with positive available width re-ellipsizes even if
     * size and typeface are unchanged, then clears it.
     */
    public boolean textSizeDirty;
    public final TextPaint textPaint;
    public Interpolator positionInterpolator;
    public Interpolator textSizeInterpolator;
    public Paint texturePaint;

    public CollapsingTextHelper(View view) {
        this.view = view;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        collapsedBounds = new Rect();
        expandedBounds = new Rect();
        currentBounds = new RectF();
    }

    public final void setCollapsedTextColor(ColorStateList textColor) {
        if (this.expandedTextColor != textColor) {
            this.expandedTextColor = textColor;
            updateDrawing();
        }
    }

    /**
     * True only when both rectangles have positive width and height; a collapsed width of 0 makes
     * it false. No positions are recomputed here.
     */
    public final void recalculate() {
        isValid =
                collapsedBounds.width() > 0
                        && collapsedBounds.height() > 0
                        && expandedBounds.width() > 0
                        && expandedBounds.height() > 0;
    }

    public final void setCollapsedTextGravity(int gravity) {
        if (collapsedTextGravity != gravity) {
            collapsedTextGravity = gravity;
            updateDrawing();
        }
    }

    /**
     * Returns a normal-style typeface for the style's fontFamily, or null when the style defines
     * none; the TypedArray is recycled in finally, also on the early return.
     */
    public final Typeface loadTypefaceFromAttrs(int resId) {
        TypedArray a = view.getContext().obtainStyledAttributes(resId, new int[] {android.R.attr.fontFamily});
        try {
            String fontFamily = a.getString(0);
            if (fontFamily != null) {
                return Typeface.create(fontFamily, Typeface.NORMAL);
            }
        } finally {
            a.recycle();
        }
        return null;
    }

    /**
     * Both states share the typeface, and updateDrawing re-measures with it.
     */
    public final void setTypefaces(Typeface typeface) {
        collapsedTypeface = typeface;
        expandedTypeface = typeface;
        updateDrawing();
    }

    public final void setExpansionFraction(float fraction) {
        // Clamping turns 1.4 into 1 and -0.2 into 0; an unchanged fraction skips all the work
        // below.
        fraction = Math.max(0f, Math.min(1f, fraction));

        if (fraction != expandedFraction) {
            expandedFraction = fraction;
            interpolateCurrent();
        }
    }

    private void interpolateCurrent() {
        interpolateBounds(expandedFraction);
    }

    /**
     * Each value is lerp(start, end, f), where f is the fraction reshaped by the interpolator, or
     * the fraction as is when the interpolator is null; expandedDrawX 10, collapsedDrawX 50 and a
     * linear 0.5 give 30.
     */
    private void interpolateBounds(float fraction) {
        // Left
        currentBounds.left = interpolate(expandedBounds.left, collapsedBounds.left,
                fraction, positionInterpolator);
        // Top
        currentBounds.top = interpolate(expandedDrawY, collapsedDrawY,
                fraction, positionInterpolator);
        // Right
        currentBounds.right = interpolate(expandedBounds.right, collapsedBounds.right,
                fraction, positionInterpolator);
        // Bottom
        currentBounds.bottom = interpolate(expandedBounds.bottom, collapsedBounds.bottom,
                fraction, positionInterpolator);
        // X
        currentDrawX = interpolate(expandedDrawX, collapsedDrawX, fraction, positionInterpolator);

        // Y
        currentDrawY = interpolate(expandedDrawY, collapsedDrawY, fraction, positionInterpolator);

        updateTexture(interpolate(collapsedTextSize, expandedTextSize,
                fraction, textSizeInterpolator));

        if (expandedTextColor != collapsedTextColor) {
            // Interpolate between the expanded state and collapsed
            final int color = stateArray != null
                    ? collapsedTextColor.getColorForState(stateArray, 0)
                    : collapsedTextColor.getDefaultColor();
            textPaint.setColor(blendColors(color, currentTextColor(), fraction));
        } else {
            textPaint.setColor(currentTextColor());
        }

        // The shadow always blends linearly, since null is passed instead of positionInterpolator.
        textPaint.setShadowLayer(
                interpolate(shadowRadiusFrom, shadowRadius, fraction, null),
                interpolate(shadowDxFrom, shadowDx, fraction, null),
                interpolate(shadowDyFrom, shadowDy, fraction, null),
                blendColors(shadowColorFrom, shadowColor, fraction));

        // Schedules a redraw on the next animation frame instead of drawing now.
        ViewCompat.postInvalidateOnAnimation(view);
    }

    /**
     * expandedTextColor must be non-null here; the color for stateArray is used, or its default
     * when no state has been set.
     */
    private int currentTextColor() {
        final int colorRet;
        if (stateArray != null) {
            colorRet = expandedTextColor.getColorForState(stateArray, 0);
        } else {
            colorRet = expandedTextColor.getDefaultColor();
        }
        return colorRet;
    }

    /**
     * calculateTextParams must run first because it sets currentScale, which decides useTexture.
     */
    private void updateTexture(float textSize) {
        calculateTextParams(textSize);
        useTexture = USE_SCALING_TEXTURE && currentScale != 1f;

        if (useTexture) {
            // Make sure we have an expanded texture if needed
            ensureExpandedTexture();
        }

        ViewCompat.postInvalidateOnAnimation(view);
    }

    @SuppressWarnings("deprecation")
    private void ensureExpandedTexture() {
        // Returns early when a texture already exists, the expanded rectangle is empty or there is
        // no text, so a texture is built only once until clearTexture. The interpolateBounds(0f)
        // that follows passes collapsedTextSize on, so currentScale comes out 1 and updateTexture
        // does not call back into this method.
        if ((expandedTitleTexture != null) || expandedBounds.isEmpty()
                || TextUtils.isEmpty(displayedText)) {
            return;
        }

        // Re-calculate with the full scale
        interpolateBounds(0f);
        textAscent = textPaint.ascent();
        textDescent = textPaint.descent();

        // Width is the measured text and height is descent minus ascent, both rounded; an ascent
        // of -12.3 and a descent of 3.4 give h = round(15.7) = 16.
        final int w = Math.round(textPaint.measureText(displayedText, 0, displayedText.length()));
        final int h = Math.round(textDescent - textAscent);

        // A zero or negative size leaves the texture null, so the next call tries again.
        if (w <= 0 || h <= 0) {
            return; // If the width or height are 0, return
        }

        expandedTitleTexture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(expandedTitleTexture);
        // The baseline sits at h minus descent, so descenders end at the bitmap's bottom edge.
        c.drawText(displayedText, 0, displayedText.length(), 0, h - textPaint.descent(), textPaint);

        if (texturePaint == null) {
            // Make sure we have a paint
            texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
    }

    /**
     * True when exactly one is null or both are non-null and unequal; two nulls give false.
     */
    private static boolean typefacesDiffer(Typeface typeface, Typeface other) {
        return (typeface != null && !typeface.equals(other))
                || (typeface == null && other != null);
    }

    /**
     * With null text nothing is changed: displayedText and the paint keep their previous state.
     */
    private void calculateTextParams(float textSize) {
        float availableWidth;

        if (text == null) {
            return;
        }

        final float collapsedWidth = collapsedBounds.width();
        final float expandedWidth = expandedBounds.width();

        final float currentTextSize;
        final boolean updateTypeface;

        if (floatsNearlyEqual(textSize, expandedTextSize)) {
            currentTextSize = expandedTextSize;
            currentScale = 1f;
            updateTypeface = typefacesDiffer(currentTypeface, expandedTypeface);
            currentTypeface = expandedTypeface;
            availableWidth = collapsedWidth;
        } else {
            currentTextSize = collapsedTextSize;
            updateTypeface = typefacesDiffer(currentTypeface, collapsedTypeface);
            currentTypeface = collapsedTypeface;

            // With collapsed size 15 and a requested 22.5, the scale is 1.5.
            if (floatsNearlyEqual(textSize, collapsedTextSize)) {
                // If we're close enough to the collapsed text size, just use scale of 1f
                currentScale = 1f;
            } else {
                // Else, we'll work out the scale compared to the collapsed text size
                currentScale = textSize / collapsedTextSize;
            }

            // With expanded size 30 and collapsed size 15 the ratio is 2; an expanded width of 200
            // and a collapsed width of 300 give 400 > 300, so the width is min(150, 200) = 150.
            final float textSizeRatio = this.expandedTextSize / collapsedTextSize;
            // This is the available width, given the scaled width and the full width
            availableWidth = (expandedWidth * textSizeRatio > collapsedWidth)
                    ? Math.min(collapsedWidth / textSizeRatio, expandedWidth) : expandedWidth;
        }

        // With no positive width, the size is not stored and textSizeDirty stays set, so only a
        // typeface change or a null displayedText leads to re-ellipsizing.
        boolean updateDrawText = updateTypeface;
        if (availableWidth > 0) {
            updateDrawText = currentTextSize != this.currentTextSize || textSizeDirty
                    || updateTypeface;
            this.currentTextSize = currentTextSize;
            textSizeDirty = false;
        }

        if (this.displayedText == null || updateDrawText) {
            textPaint.setTextSize(this.currentTextSize);
            textPaint.setTypeface(currentTypeface);
            // Linear text is turned on whenever the text is drawn scaled.
            textPaint.setLinearText(currentScale != 1f);

            // Now update the displayed text
            final CharSequence title = TextUtils.ellipsize(text, textPaint,
                    availableWidth, TextUtils.TruncateAt.END);
            // Direction is recomputed only when the ellipsized text actually changes.
            if (!TextUtils.equals(title, this.displayedText)) {
                this.displayedText = title;

                isRtl = calculateIsRtl(displayedText);
            }
        }
    }

    /**
     * The first strong character decides; text with none falls back to the view's layout
     * direction.
     */
    private boolean calculateIsRtl(CharSequence text) {
        final boolean defaultIsRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        return (defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR)
                        .isRtl(text, 0, text.length());
    }

    public final void updateDrawing() {
        // Nothing is measured until the view has a positive width and height.
        final boolean isDrawing = view.getHeight() > 0 && view.getWidth() > 0;

        if (isDrawing) {
            // Saved because the two measuring passes below overwrite the paint's size;
            // updateTexture(currentTextSize) restores it afterward.
            final float currentTextSize = this.currentTextSize;

            // Collapsed position, measured at the expanded text size
            calculateTextParams(expandedTextSize);
            final float width;
            if (displayedText != null) {
                width = textPaint.measureText(displayedText, 0, displayedText.length());
            } else {
                width = 0f;
            }
            // Gravity is resolved against the text's own direction, so START resolves to the right
            // for RTL text.
            final int collapsedAbsGravity = GravityCompat.getAbsoluteGravity(collapsedTextGravity, isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
            switch (collapsedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    // Moving the baseline down by -ascent puts the glyph tops at the rectangle's
                    // top.
                    collapsedDrawY = collapsedBounds.top - textPaint.ascent();
                    break;
                case Gravity.BOTTOM:
                    collapsedDrawY = collapsedBounds.bottom;
                    break;
                default:
                    // Centered baseline is centerY + (descent - ascent) / 2 - descent; an ascent
                    // of -12, a descent of 4 and a centerY of 50 give 54.
                    collapsedDrawY = (textPaint.descent() - textPaint.ascent()) / 2f
                            - textPaint.descent() + collapsedBounds.centerY();
                    break;
            }
            switch (collapsedAbsGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    // centerX 100 and width 60 place the text's left edge at 70.
                    collapsedDrawX = collapsedBounds.centerX() - width / 2f;
                    break;
                case Gravity.RIGHT:
                    collapsedDrawX = collapsedBounds.right - width;
                    break;
                default:
                    collapsedDrawX = collapsedBounds.left;
                    break;
            }

            // Expanded position, measured at the collapsed text size
            calculateTextParams(collapsedTextSize);
            float expandedWidth = 0f;
            if (displayedText != null) {
                expandedWidth = textPaint.measureText(displayedText, 0, displayedText.length());
            }
            final int expandedAbsGravity = GravityCompat.getAbsoluteGravity(expandedTextGravity, isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
            switch (expandedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    expandedDrawY = expandedBounds.top - textPaint.ascent();
                    break;
                case Gravity.BOTTOM:
                    expandedDrawY = expandedBounds.bottom;
                    break;
                default:
                    expandedDrawY = (textPaint.descent() - textPaint.ascent()) / 2f
                            - textPaint.descent() + expandedBounds.centerY();
                    break;
            }
            switch (expandedAbsGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    expandedDrawX = expandedBounds.centerX() - expandedWidth / 2f;
                    break;
                case Gravity.RIGHT:
                    expandedDrawX = expandedBounds.right - expandedWidth;
                    break;
                default:
                    expandedDrawX = expandedBounds.left;
                    break;
            }

            // The old bitmap is dropped because the metrics may have changed; updateTexture
            // rebuilds it if needed and interpolateCurrent reapplies the current fraction.
            clearTexture();
            updateTexture(currentTextSize);
            interpolateCurrent();
        }
    }

    /**
     * Recycling frees the bitmap's pixels, and nulling the field lets ensureExpandedTexture build
     * a new one.
     */
    public final void clearTexture() {
        if (expandedTitleTexture != null) {
            expandedTitleTexture.recycle();
            expandedTitleTexture = null;
        }
    }

    /**
     * True only when all four edges match the given values.
     */
    public static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return !(r.left != left || r.top != top || r.right != right || r.bottom != bottom);
    }

    private static boolean floatsNearlyEqual(float f1, float f2) {
        return Math.abs(f1 - f2) < 0.001f;
    }

    /**
     * Each channel blends linearly and is truncated by the cast: ratio 0 gives color1, ratio 1
     * gives color2, and alphas 255 and 0 at 0.5 give 127.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        final float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        final float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        final float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    private static float interpolate(float startValue, float endValue, float fraction,
                                     Interpolator interpolator) {
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }
        return AnimationUtils.lerp(startValue, endValue, fraction);
    }
}
