package unnamed;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Publishes the loaded categories. Until one is chosen the first is, or none (all channels).
 */
final class CategoriesResultHandler implements Action1<Object> {

    private final DataManager dataManager;

    CategoriesResultHandler(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final void call(Object loaded) {
        ArrayList<SubcategoryItem> categories = (ArrayList<SubcategoryItem>) loaded;
        dataManager.categories.onNext(categories);
        if (!dataManager.selectedSubcategory.hasValue()) {
            dataManager.selectedSubcategory.onNext(AppUtils.isEmptyCollection(categories) ? null : categories.get(0));
        }
    }
}
