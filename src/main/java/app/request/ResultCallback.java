package app.request;

import view.BaseView;

/**
 * Receives one outcome per request, either success or failure.
 */
public interface ResultCallback extends BaseView {
    void onSuccess(Object t);

    void onError(Throwable e);
}
