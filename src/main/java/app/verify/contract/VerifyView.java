/*
 * Defines the loading and result callbacks for a verification-code view.
 */
package app.verify.contract;

import app.mvp.BaseView;

public interface VerifyView extends BaseView {

    void showLoading();

    void hideLoading();

    void onSuccess(Object data);

    void onError(Throwable error);

}
