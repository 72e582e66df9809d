package unnamed;

import com.mimetec.stalkertv.RadioActivity;

/**
 * Applies the theme colors to the radio menu and the root layout.
 */
public final class RadioDataBinder implements Consumer {
    private final RadioActivity activity;

    public RadioDataBinder(final RadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object theme) {
        final ThemeColors themeColors = (ThemeColors) theme;

        // The same theme goes to the radio cascade menu and the root layout. A non-ThemeColors
        // argument fails the cast.
        AppUtils.applyThemeToCascade(themeColors, activity.cascadeView);
        AppUtils.loadBodyBackground(themeColors, activity.rootLayout);
    }
}
