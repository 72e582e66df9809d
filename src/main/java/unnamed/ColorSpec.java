/*
 * Converts JSON red, green, blue and opacity values into an Android ARGB color int.
 */
package unnamed;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public final class ColorSpec {
    @SerializedName("r")
    private Integer red;
    @SerializedName("g")
    private Integer green;
    @SerializedName("b")
    private Integer blue;
    @SerializedName("o")
    private Float opacity;

    /**
     * Returns null if any channel is missing; an opacity that is absent or outside 0–1 becomes 1
     * and is stored back, and 0.5 gives alpha 128.
     */
    public final Integer toColor() {
        if (red == null || green == null || blue == null) {
            return null;
        }

        if (opacity == null || opacity.floatValue() > 1 || opacity.floatValue() < 0) {
            opacity = 1f;
        }

        return Color.argb(
            Math.round(opacity * 255),
            red,
            green,
            blue
        );
    }
}
