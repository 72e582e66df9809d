package unnamed;

import com.mimetec.stalkertv.MoviesActivity;

/**
 * Applies the theme colors to the menu and the root layout.
 */
public final class MenuDataBinder implements Consumer {
    private final MoviesActivity activity;

    public MenuDataBinder(final MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object theme) {
        final ThemeColors themeColors = (ThemeColors) theme;

        // The same theme goes to the cascade menu and the root layout. A non-ThemeColors argument
        // fails the cast.
        AppUtils.applyThemeToCascade(themeColors, activity.cascadeView);
        AppUtils.loadBodyBackground(themeColors, activity.rootLayout);
    }
}
