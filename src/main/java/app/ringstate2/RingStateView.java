package app.ringstate2;

import app.mvp.BaseView;

/**
 * Unlike most views here, onError takes an int code rather than a Throwable.
 */
public interface RingStateView extends BaseView {
    void showLoading();

	void hideLoading();

	void onError(int e);

	void onSuccess(Object resultBean);
}
