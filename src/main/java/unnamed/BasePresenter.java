package unnamed;

/**
 * Holds the attached view between attachView and detachView.
 */
abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    boolean isViewAttached() {
        return view != null;
    }
}
