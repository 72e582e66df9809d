/*
 * Casts its argument to ThemeColors and applies it to the TV cascade view only; unlike the movies
 * and radio binders, it loads no body background.
 */
package unnamed;

import com.mimetec.stalkertv.TvActivity;

/**
 * Applies the theme colors to the menu.
 */
public final class TvDataBinder implements Consumer {
    private final TvActivity activity;

    public TvDataBinder(final TvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object theme) {
        final ThemeColors themeColors = (ThemeColors) theme;

        AppUtils.applyThemeToCascade(themeColors, activity.cascadeView);
    }
}
