/*
 * View-side callbacks reporting an upload result or error and toggling loading state.
 */
package contract;

public interface UploadCallback extends app.mvp.BaseView {


    void onSuccess(Object object);

    void onError(Throwable throwable);

    void showLoading();

    void hideLoading();

}
