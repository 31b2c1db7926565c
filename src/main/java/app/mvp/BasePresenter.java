/*
 * Holds its view only while attached. view is null after detachView, so subclasses check
 * isViewAttached before touching it.
 */
package app.mvp;

/** Base of the app's presenters: holds the attached view between attachView and detachView. */
public class BasePresenter<V extends BaseView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
