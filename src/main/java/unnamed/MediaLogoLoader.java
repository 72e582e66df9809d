/*
 * Applies a theme to the main activity: its body background goes to the root layout, and its logo
 * file, when present, is loaded into the logo view with Glide.
 */
package unnamed;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.mimetec.stalkertv.MainActivity;
import com.mada.madatv.R;

/**
 * Updates home screen view using {@linkplain ThemeColors}.
 */
public final class MediaLogoLoader implements Consumer {
    private final MainActivity activity;

    public MediaLogoLoader(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object themeArg) {
        final ThemeColors themeColors = (ThemeColors) themeArg;

        AppUtils.loadBodyBackground(themeColors, activity.rootLayout);

        // A null logoFile skips validateUrl; a null or empty result leaves the logo view as it
        // was.
        final String logoUrl = themeColors.logoFile == null ? null : AppUtils.validateUrl(themeColors.logoFile);

        if (!TextUtils.isEmpty(logoUrl)) Glide.with(activity)
                .load(logoUrl)
                .placeholder(R.drawable.ic_stalker_logo)
                .error(R.drawable.ic_stalker_logo)
                .dontAnimate()
                .into(activity.logoView);
    }
}
