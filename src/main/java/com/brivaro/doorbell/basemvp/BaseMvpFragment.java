/*
 * Ties a typed presenter to the fragment's view lifecycle by detaching it when the view is
 * destroyed, and supplies an AutoDispose converter that ends at the fragment's ON_DESTROY.
 */
package com.brivaro.doorbell.basemvp;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * 功能:模板MVP Fragment封装
 */

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    protected T presenter;


    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroyView() {
        // Detach happens before super.onDestroyView unbinds the ButterKnife views.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
