package unnamed;

import rx.functions.Action1;

import android.view.View;

import com.mada.madatv.R;

import java.util.ArrayList;

final class CategoriesLoadedAction implements Action1<Object> {
    private final CategoryAdapter adapter;
    private final View topView;
    private final View bottomView;

    CategoriesLoadedAction(CategoryAdapter categoryAdapter, View view, View view2) {
        adapter = categoryAdapter;
        topView = view;
        bottomView = view2;
    }

    @Override
    public final void call(Object categories) {
        CategoryAdapter categoryAdapter = adapter;
        View view = topView;
        View view2 = bottomView;
        ArrayList categories2 = (ArrayList) categories;
        // With no list, or only one entry, the spinner is hidden and D-pad focus is rewired to
        // skip it. The adapter keeps its old contents.
        if (categories2 == null || categories2.size() <= 1) {
            categoryAdapter.spinner.setVisibility(View.GONE);
            view.setNextFocusDownId(R.id.sortSpinner);
            view2.setNextFocusUpId(R.id.favoriteCheckBox);
            return;
        }
        categoryAdapter.spinner.setVisibility(View.VISIBLE);
        view.setNextFocusDownId(R.id.categoriesSpinner);
        view2.setNextFocusUpId(R.id.categoriesSpinner);
        // Contents are replaced wholesale before the selection is restored.
        categoryAdapter.clear();
        categoryAdapter.addAll(categories2);
        // Found by equals. -1 (not present) leaves the spinner's selection as it is.
        int loadedSubcategoryPosition = categoryAdapter.getPosition((SubcategoryItem) categoryAdapter.viewModel.selectedSubcategory.getValue());
        if (loadedSubcategoryPosition != -1) {
            categoryAdapter.spinner.setSelection(loadedSubcategoryPosition);
        }
    }
}
