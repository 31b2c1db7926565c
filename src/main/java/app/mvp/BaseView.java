/*
 * Callbacks a presenter makes on its screen. All of them except bindAutoDispose have empty
 * defaults, so a screen overrides only those it uses, but every screen must supply
 * bindAutoDispose.
 */
package app.mvp;

import com.uber.autodispose.AutoDisposeConverter;

/** What every MVP screen offers its presenter. */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /** A request failed; a screen that shows no result keeps the no-op. */
    default void onError(Throwable throwable) {
    }

    /** A request's result; a screen that shows no result keeps the no-op. */
    default void onSuccess(Object object) {
    }

    /** Binds an Rx chain to the view's lifecycle, so that it is disposed when the view goes. */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
