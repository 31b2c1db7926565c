package app.mvp;

import com.uber.autodispose.AutoDisposeConverter;

/** What every MVP screen offers its presenter. */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void onError(Throwable throwable);

    void onSuccess(Object object);

    /** Binds an Rx chain to the view's lifecycle, so that it is disposed when the view goes. */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
