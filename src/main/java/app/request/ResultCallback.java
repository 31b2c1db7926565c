/*
 * Receives a request's result through onSuccess, or its failure through onError.
 */
package app.request;

import app.mvp.BaseView;

public interface ResultCallback extends BaseView {
    void onSuccess(Object t);

    void onError(Throwable e);
}
