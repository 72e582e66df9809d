/*
 * A presenter that is given its view through attachView and later detached from it.
 */
package unnamed;

interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
