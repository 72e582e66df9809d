/*
 * Builds the panel from fragment_tv_filter. It first copies the DataManager's search text,
 * favourites flag and sort into the widgets, then attaches listeners that write each change back.
 * Search and favourites set a field and call applyFilter. The sort spinner pushes into
 * sortSelection and then calls applyFilter. The category spinner pushes into selectedSubcategory,
 * which the channel list reloads from. Without a current user the base view is returned and
 * nothing is wired.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.mimetec.stalkertv.users.User;
import com.mada.madatv.R;

/**
 * The TV filter panel: search, favourites only, category and sort. Each change is written into
 * the user's DataManager; a new category reloads the channels, the others re-filter them.
 */
public final class TvFilterFragment extends LicenceFragment {

    private CategoryAdapter categoryAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final User user = HostActivity.getCurrentUser();
        if (user == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        final DataManager dataManager = user.getDataManager();
        View rootView = inflater.inflate(R.layout.fragment_tv_filter, container, false);
        EditText searchField = rootView.findViewById(R.id.searchEditText);
        CheckBox favoriteCheckBox = rootView.findViewById(R.id.favoriteCheckBox);
        Spinner categoriesSpinner = rootView.findViewById(R.id.categoriesSpinner);
        Spinner sortSpinner = rootView.findViewById(R.id.sortSpinner);

        // Search and favourites are restored before their listeners exist, so restoring them
        // neither writes back nor re-filters.
        searchField.setText(dataManager.searchText);
        favoriteCheckBox.setChecked(dataManager.favoritesOnly);
        categoryAdapter = new CategoryAdapter(getActivity(), categoriesSpinner, sortSpinner, favoriteCheckBox, user);
        categoriesSpinner.setAdapter(categoryAdapter);
        final SortOptionsAdapter sortAdapter = new SortOptionsAdapter(getActivity(), user);
        sortSpinner.setAdapter(sortAdapter);
        int sortPosition = sortAdapter.getPosition(dataManager.sortSelection.getValue());
        // Matching uses SortOption equality by id. If the stored sort is not found and getPosition
        // answers a negative index, the first option is selected.
        sortSpinner.setSelection(Math.max(sortPosition, 0));

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every keystroke, so each typed character re-filters the list.
                dataManager.searchText = s.toString();
                dataManager.applyFilter();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        favoriteCheckBox.setOnCheckedChangeListener((button, checked) -> {
            dataManager.favoritesOnly = checked;
            dataManager.applyFilter();
        });
        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SubcategoryItem category = categoryAdapter.getItem(position);
                // Only a different category is pushed, so a repeated selection, such as the
                // spinner's first report of the current value, does not reload the channels.
                if (!AppUtils.equalsNullSafe(category, dataManager.selectedSubcategory.getValue())) {
                    dataManager.selectedSubcategory.onNext(category);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the category, the sort is pushed on every selection, including the
                // spinner's first callback, and the list is re-filtered each time.
                dataManager.sortSelection.onNext(sortAdapter.getItem(position));
                dataManager.applyFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // The adapter is null when the view was built without a user, hence the null checks before
        // its subscription is ended.
        if (categoryAdapter != null && categoryAdapter.subscription != null) {
            categoryAdapter.subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
