/*
 * Reacts to the favourites-only checkbox. It writes the new flag into the shared FilterState and
 * runs apply() so the filter takes effect. It then retints the checkbox through
 * RadioFilterFragment.applyCheckBoxColor, so the icon colour follows the checked state.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class FavoritesOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final FilterState filterState;
    private final ThemeColors theme;
    private final CheckBox checkBox;
    private final RadioFilterFragment owner;

    FavoritesOnlyCheckListener(RadioFilterFragment owner,
                           FilterState filterState, ThemeColors theme, CheckBox checkBox) {
        this.owner = owner;
        this.filterState = filterState;
        this.theme = theme;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        filterState.favoritesOnly = isChecked;
        filterState.apply();

        RadioFilterFragment.applyCheckBoxColor(theme, checkBox);
    }
}
