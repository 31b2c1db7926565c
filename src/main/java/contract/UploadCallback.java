package contract;

public interface UploadCallback extends base.BaseView {


    void onSuccess(Object object);

    void onError(Throwable throwable);

    void showLoading();

    void hideLoading();

}
