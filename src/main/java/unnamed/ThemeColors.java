/*
 * Resolves a theme into concrete colors and file names for the UI. Each part comes from the
 * ThemeConfig when present and valid, and otherwise from an app resource color. A null theme is
 * treated as an empty one, so every color gets a default.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.mada.madatv.R;

public final class ThemeColors {

    public Integer normalTextColor;
    public Integer activeIconColor;
    public Integer titleTextColor;
    public Integer backgroundColor;
    /**
     * Hex text "#rrggbb" without alpha.
     */
    public String  activeIconHex;
    public Integer focusItemBackground;
    public Integer focusItemColor;
    /**
     * These stay null unless the theme names a file; neither has a default.
     */
    public String bodyBgFile = null;
    public String logoFile = null;

    /**
     * Used only to read fallback resource colors.
     */
    private Context context;

    /**
     * applyConfig runs once here; the fields are not refreshed later if the config changes.
     */
    public ThemeColors(Context context, ThemeConfig theme) {
        this.context = context;

        if (theme != null) {
            applyConfig(theme);
        }
        else {
            applyConfig(new ThemeConfig());
        }
    }

    /**
     * A ColorSpec missing any channel counts as absent and falls back to the resource color.
     */
    private void applyConfig(ThemeConfig theme) {
        {
            // A background object without a value also leaves bodyBgFile null.
            String bodyBgFile = theme.bodyBgFilename == null ? null : theme.bodyBgFilename.value;
            if (bodyBgFile != null) {
                this.bodyBgFile = bodyBgFile;
            }
        }

        {
            String logoFile = theme.logoFilename == null ? null : theme.logoFilename.value;
            if (logoFile != null) {
                this.logoFile = logoFile;
            }
        }

        {
            Integer backgroundColor = theme.componentBgColor == null ? null : theme.componentBgColor.toColor();
            if (backgroundColor != null) {
                this.backgroundColor = backgroundColor;
            }
            else {
                this.backgroundColor = ContextCompat.getColor(context, R.color.cascade_view_background);
            }
        }

        {
            Integer normalTextColor = theme.normalTextColor == null ? null : theme.normalTextColor.toColor();
            if (normalTextColor != null) {
                this.normalTextColor = normalTextColor;
            }
            else {
                // White comes from the framework colors, not from an app resource.
                this.normalTextColor = ContextCompat.getColor(context, android.R.color.white);
            }
        }

        {
            Integer activeIconColor = theme.activeIconColor == null ? null : theme.activeIconColor.toColor();
            if (activeIconColor != null) {           
                this.activeIconColor = activeIconColor;
            }
            else {
                this.activeIconColor = ContextCompat.getColor(context, R.color.default_active_icon_color);
            }
        }

        {
            // The theme's disabledTextColor feeds titleTextColor here, and the theme's
            // titleTextColor feeds activeIconHex below.
            Integer titleTextColor = theme.disabledTextColor == null ? null : theme.disabledTextColor.toColor();
            if (titleTextColor != null) {
                this.titleTextColor = titleTextColor;
            }
            else {
                this.titleTextColor = ContextCompat.getColor(context, R.color.colorTextSecondary);
            }
        }

        {
            // Drops the alpha byte: 0xFF336699 becomes "#336699".
            Integer titleTextColor = theme.titleTextColor == null ? null : theme.titleTextColor.toColor();
            if (titleTextColor != null) {
                this.activeIconHex = String.format("#%06x", titleTextColor & 0xFFFFFF);
            }
            else {
                // Relies on activeIconColor being set in an earlier block; if this block ran first
                // it would unbox a null and throw.
                this.activeIconHex = String.format("#%06x", this.activeIconColor & 0xFFFFFF);
            }
        }

        {
            Integer focusItemBackground = theme.focusItemBackground == null ? null : theme.focusItemBackground.toColor();
            if (focusItemBackground != null) {
                this.focusItemBackground = focusItemBackground;
            }
            else {
                this.focusItemBackground = ContextCompat.getColor(context, R.color.cascade_view_selected_item);
            }
        }

        {
            Integer focusItemColor = theme.focusItemColor == null ? null : theme.focusItemColor.toColor();
            if (focusItemColor != null) {
                this.focusItemColor = focusItemColor;
            }
            else {
                this.focusItemColor = ContextCompat.getColor(context, R.color.default_list_item_text_color);
            }
        }
    }
}
