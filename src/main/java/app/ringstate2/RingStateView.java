/*
 * View callbacks for the ring-state post; errors arrive as an int code.
 */
package app.ringstate2;

import contract.LoadingView;

public interface RingStateView extends LoadingView {
    void showLoading();

	void hideLoading();

	void onError(int e);

	void onSuccess(Object resultBean);
}
