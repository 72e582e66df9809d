package unnamed;

import android.graphics.Color;

public final class ColorSpec {
    @JsonKey(value = "r")
    private Integer red;
    @JsonKey(value = "g")
    private Integer green;
    @JsonKey(value = "b")
    private Integer blue;
    @JsonKey(value = "o")
    private Float opacity;

    /**
     * Returns null unless all three channels are present. A missing or out-of-range opacity is
     * replaced by 1 and stored. Example: o = 0.5 gives alpha round(127.5) = 128.
     */
    public final Integer toColor() {
        if (red == null || green == null || blue == null) {
            return null;
        }

        if (opacity == null || opacity.floatValue() > 1 || opacity.floatValue() < 0) {
            opacity = 1f;
        }

        return Color.argb(
            Math.round((float) opacity * 255),
            red,
            green,
            blue
        );
    }
}
