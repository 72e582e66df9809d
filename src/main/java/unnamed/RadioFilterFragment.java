/*
 * Builds the radio filter panel: a search box, a favourites-only checkbox and a sort spinner. All
 * three read from and write to the current user's FilterState and are styled with the user's
 * ThemeColors. Each control is restored from FilterState before its change listener is attached,
 * and each change writes back into FilterState and calls apply(). Search text is debounced through
 * a Timer, so apply() runs on that timer's thread one second after the last edit. onDestroyView
 * cancels any pending search and removes the touch mode listener registered at creation.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

import java.util.Timer;
import java.util.TimerTask;

public final class RadioFilterFragment extends LicenceFragment {

    private View rootView;
    /**
     * Holds the single pending debounced search. It is replaced on each edit and cancelled in
     * onDestroyView.
     */
    private Timer searchTimer;
    private View emptyView;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // Without a current user, the filter views are not built and the base class view is
        // returned instead.
        User user = HostActivity.getCurrentUser();

        if (user != null) {
            final FilterState filterState = user.getFilterState();
            ThemeColors theme = user.getThemeColors();

            Drawable searchIcon = AppUtils.getIconDrawable(activity, R.drawable.ic_search);
            Drawable searchIconFocused = AppUtils.getIconDrawable(activity, R.drawable.ic_search_active);
            Drawable clearIcon = AppUtils.getIconDrawable(activity, R.drawable.ic_content_backspace);

            // Each icon is tinted only if it loaded; a null icon is passed on untinted to the
            // compound drawable calls.
            if (searchIcon != null) {
                searchIcon.setColorFilter(theme.normalTextColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (searchIconFocused != null) {
                searchIconFocused.setColorFilter(theme.activeIconColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (clearIcon != null) {
                clearIcon.setColorFilter(theme.normalTextColor, PorterDuff.Mode.SRC_ATOP);
            }

            rootView = inflater.inflate(R.layout.radio_filter_fragment, container, false);

            emptyView = rootView.findViewById(R.id.emptyView);
            final EditText searchFilter = (EditText) rootView.findViewById(R.id.searchEditText);
            final CheckBox onlyFavoritesCheckBox = (CheckBox) rootView.findViewById(R.id.favoriteCheckBox);
            Spinner sorting = (Spinner) rootView.findViewById(R.id.sortingSpinner);

            onlyFavoritesCheckBox.setTextColor(theme.normalTextColor);
            searchFilter.setTextColor(theme.normalTextColor);
            searchFilter.setHintTextColor(theme.titleTextColor);
            sorting.getBackground().setColorFilter(theme.normalTextColor, PorterDuff.Mode.SRC_ATOP);
            sorting.setPopupBackgroundDrawable(new ColorDrawable(theme.backgroundColor));

            final SortOptionsAdapter sortingAdapter = new SortOptionsAdapter(activity, user);

            final String filterText = filterState.searchText;
            final boolean showOnlyFavorites = filterState.favoritesOnly;

            // Non-empty saved text shows the active search icon plus the clear icon on the right.
            // Empty text shows only the plain search icon.
            if (!TextUtils.isEmpty(filterText)) {
                searchFilter.setCompoundDrawablesWithIntrinsicBounds(searchIconFocused, null, clearIcon, null);
            }
            else {
                searchFilter.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
            }

            // Restored before the text watcher is attached, so this does not schedule a search.
            searchFilter.setText(filterText);

            // This is set before FavoritesOnlyCheckListener is attached, so restoring the flag does
            // not call apply().
            onlyFavoritesCheckBox.setChecked(showOnlyFavorites);

            if (filterState.favoritesOnly) {
                onlyFavoritesCheckBox.setChecked(true);
            }

            // The tint must match the restored checked state.
            applyCheckBoxColor(theme, onlyFavoritesCheckBox);

            searchFilter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // Line breaks are stripped, so pasting "jazz" followed by a newline becomes
                    // "jazz". Writing the cleaned text back re-enters this watcher with the clean
                    // value, so this pass returns early.
                    String replaced = s.toString().replaceAll("\n", "").replaceAll("\r", "");

                    if (!replaced.equals(s.toString())) {
                        searchFilter.setText(replaced);
                        return;
                    }

                    if (s.length() > 0) {
                        searchFilter.setCompoundDrawablesWithIntrinsicBounds(searchIconFocused, null, clearIcon, null);
                    }
                    else {
                        searchFilter.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
                    }

                    // Debounce step. Cancelling the previous timer drops its pending search, so
                    // typing three letters within one second applies only the final text.
                    if (searchTimer != null) {
                        searchTimer.cancel();
                    }

                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, not the main thread, one second
                            // after scheduling.
                            filterState.searchText = s.toString();
                            filterState.apply();
                        }
                    }, 1000);
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            // Tapping the clear icon on the right empties the field.
            searchFilter.setOnTouchListener((v, event) -> {
                final int action = event.getActionMasked();

                if (action != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                EditText editText = (EditText) v;
                // Index 2 is the right-hand drawable. It is null while the field is empty, so
                // there is no clear zone then.
                Drawable drawableRight = editText.getCompoundDrawables()[2];

                if (drawableRight == null) {
                    return false;
                }

                final int hotspotWidth = drawableRight.getBounds().width();

                // The hit zone is the rightmost strip, as wide as the icon. With a view 400 px
                // wide and a 48 px icon, a touch at x of 352 or more clears the text. Clearing
                // runs the watcher, which resets the icons and schedules an empty search.
                if (event.getX() >= (v.getWidth() - hotspotWidth)) {
                    searchFilter.setText("");
                    return true;
                }

                return false;
            });

            searchFilter.setOnFocusChangeListener(new SearchFocusListener(this));
            searchFilter.setOnEditorActionListener(new SearchEditorActionListener(this));

            // Attached after the checkbox is restored, so only later changes reach FilterState.
            onlyFavoritesCheckBox.setOnCheckedChangeListener(
                    new FavoritesOnlyCheckListener(this, filterState, theme, onlyFavoritesCheckBox));

            // Read before the adapter and listener are set, so the saved choice can be found in
            // the loop below.
            final SortOption current = filterState.sortSelection.getValue();
            sorting.setAdapter(sortingAdapter);
            sorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Publishes the chosen option to sortSelection and reapplies the filter.
                    filterState.sortSelection.onNext((SortOption) sortingAdapter.getItem(position));
                    filterState.apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            // Selects the first option that equalsNullSafe reports as equal to the saved one. If
            // none matches, no selection is set here.
            for (int i = 0; i < sortingAdapter.getCount(); i++) {
                if (AppUtils.equalsNullSafe((SortOption) sortingAdapter.getItem(i), current)) {
                    sorting.setSelection(i);
                    break;
                }
            }
            rootView.getViewTreeObserver().addOnTouchModeChangeListener(touchModeListener);
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Shows the empty view in touch mode and hides it otherwise. It does nothing once the view has
     * been released.
     */
    private ViewTreeObserver.OnTouchModeChangeListener touchModeListener = new ViewTreeObserver.OnTouchModeChangeListener()
    {
        @Override
        public void onTouchModeChanged(boolean isInTouchMode)
        {
            if(emptyView != null)
                emptyView.setVisibility(isInTouchMode ? View.VISIBLE : View.GONE);
        }
    };
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Stops a pending search, so apply() does not run after the view is gone.
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        // Removes the listener added in onCreateView.
        if(rootView != null && rootView.getViewTreeObserver() != null)
            rootView.getViewTreeObserver().removeOnTouchModeChangeListener(touchModeListener);
        rootView = null;
        emptyView = null;
    }

    /**
     * Uses the accent colour when checked and the text colour otherwise. FavoritesOnlyCheckListener
     * calls this after every toggle.
     */
    static void applyCheckBoxColor(ThemeColors theme, CheckBox checkBox) {
        if (checkBox.isChecked()) {
            AppUtils.setFirstDrawableTint(theme.activeIconColor, checkBox);
        }
        else {
            AppUtils.setFirstDrawableTint(theme.normalTextColor, checkBox);
        }
    }
}
