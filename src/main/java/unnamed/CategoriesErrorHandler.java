package unnamed;

import rx.functions.Action1;

/**
 * Without categories the spinner is hidden and, if none was chosen, all channels are shown.
 */
final class CategoriesErrorHandler implements Action1<Throwable> {

    private final DataManager dataManager;

    CategoriesErrorHandler(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final void call(Throwable error) {
        dataManager.categories.onNext(null);
        if (!dataManager.selectedSubcategory.hasValue()) {
            dataManager.selectedSubcategory.onNext(null);
        }
    }
}
