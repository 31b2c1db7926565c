package app.robot2;

import app.mvp.BaseView;

/**
 * Error is delivered as a Throwable, unlike RingStateView's int code.
 */
public interface RobotLoginView extends BaseView {
    void showLoading();

    void hideLoading();

    void onError(Throwable e);

    void onSuccess(Object robotLoginResultBean);
}
