/*
 * Sends link, type and data through VerifyApi.verifyCode and reports the outcome to the attached
 * VerifyView. The VerifyApi is a LoginRemoteGateway created once in the constructor and reused for
 * each submission. submitFace calls hideLoading before the request, then on success or error
 * forwards the result and calls showLoading.
 */
package app.face;

import com.brivaro.doorbell.bean.BaseObjectBean;

import io.reactivex.functions.Consumer;

import app.mvp.BasePresenter;

import app.verify.contract.VerifyView;

import app.rx.RxSchedulers;

import app.verify.contract.VerifyApi;

import app.remote.LoginRemoteGateway;

public class FacePresenter extends BasePresenter {

    private final VerifyApi repository;
    private final String tag = "Face_MvpPresenter";

    public FacePresenter() {
        repository = new LoginRemoteGateway();


    }

    public void submitFace(String link, String type, String data) {
        // The callbacks cast view to VerifyView, so without an attached view the request is never
        // sent.
        if (!isViewAttached()) {
            return;
        }
        ((VerifyView) view).hideLoading();
        // The scheduler transformer is applied before binding, and the subscription's lifetime is
        // whatever the view's bindAutoDispose provides.
        repository.verifyCode(link, type, data)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(((VerifyView) view).bindAutoDispose())
                .subscribe(new Consumer<BaseObjectBean>() {
                    @Override
                    public void accept(BaseObjectBean beanParse) throws Exception {
                        ((VerifyView) view).onSuccess(beanParse);
                        ((VerifyView) view).showLoading();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((VerifyView) view).onError(throwable);
                        ((VerifyView) view).showLoading();

                    }
                });
    }
}
