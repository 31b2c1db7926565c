/*
 * View contract for loading-state toggles and presenter success or error results.
 */
package app.mvp;

public interface LoginView extends BaseView {
    //#region 显示和隐藏加载进度
    void showLoading();
    void hideLoading();
    //#endregion

    void onError(Throwable throwable);
    void onSuccess(Object result);
}
