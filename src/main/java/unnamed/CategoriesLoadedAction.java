/*
 * Handles each categories list pushed to the category spinner: with at most one entry it hides the
 * spinner and routes focus around it, otherwise it shows the spinner, refills the adapter and
 * restores the stored subcategory selection.
 */
package unnamed;

import rx.functions.Action1;

import android.view.View;

import com.mada.madatv.R;

import java.util.ArrayList;

final class CategoriesLoadedAction implements Action1<Object> {
    private final CategoryAdapter adapter;
    private final View topView;
    private final View bottomView;

    CategoriesLoadedAction(CategoryAdapter adapter, View topView, View bottomView) {
        this.adapter = adapter;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public final void call(Object loaded) {
        ArrayList categories = (ArrayList) loaded;
        // A null list or a single entry leaves nothing to choose. Focus then skips the hidden
        // spinner: topView goes down to the sort spinner and bottomView goes up to the favorite
        // checkbox.
        if (categories == null || categories.size() <= 1) {
            adapter.spinner.setVisibility(View.GONE);
            topView.setNextFocusDownId(R.id.sortSpinner);
            bottomView.setNextFocusUpId(R.id.favoriteCheckBox);
            return;
        }
        adapter.spinner.setVisibility(View.VISIBLE);
        topView.setNextFocusDownId(R.id.categoriesSpinner);
        bottomView.setNextFocusUpId(R.id.categoriesSpinner);
        adapter.clear();
        adapter.addAll(categories);
        // getPosition gives -1 when the selected subcategory is not in the refreshed list, and in
        // that case no selection is set.
        int loadedSubcategoryPosition = adapter.getPosition(adapter.dataManager.selectedSubcategory.getValue());
        if (loadedSubcategoryPosition != -1) {
            adapter.spinner.setSelection(loadedSubcategoryPosition);
        }
    }
}
