/*
 * Extends BaseView with one result callback that carries each reply as an untyped Object, so the
 * receiver casts it according to the type code.
 */
package contract;

import app.mvp.BaseView;

/**
 * The lock's safe password screen: each reply of {@link presenter.SafePwdPresenter} comes in with its
 * request's type (1 status, 2 old safe password checked, 3 safe password changed, 4 switched on/off,
 * 5 login password checked); a failed request comes in onError.
 */
public interface SafePwdView extends BaseView {

    void onRequestResult(Object data, int type);
}
