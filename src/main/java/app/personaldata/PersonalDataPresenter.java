/*
 * Sends personal data through DataApi, backed here by ServiceApiImpl. Both methods return early
 * when no view is attached, show loading, and then run a POST or PUT Flowable through
 * ioToMainTransformer with the view's AutoDispose binding. On success the BaseObjectBean goes to
 * onSuccess, and on failure the Throwable goes to onError; each path then hides loading. view
 * comes from BasePresenter and is cast to PersonalDataView on every use.
 */
package app.personaldata;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.uber.autodispose.FlowableSubscribeProxy;

import io.reactivex.functions.Consumer;

import app.rx.RxSchedulers;

import app.mvp.BasePresenter;

import contract.DataApi;
import contract.PersonalDataView;

import app.api.ServiceApiImpl;

public class PersonalDataPresenter extends BasePresenter {
    private final String tag = "PersonalDataPresenter";

    /**
     * Created once per presenter and shared by both requests.
     */
    private DataApi model = null;

    public PersonalDataPresenter() {
        super();
        model = new ServiceApiImpl();
    }

    public void uploadPersonalData(String username, String authorization, Object requestBean) {
        // Returning before showLoading means no dialog is left showing when there is no view to
        // hide it.
        if (!isViewAttached()) return;
        ((PersonalDataView) view).showLoading();
        ((FlowableSubscribeProxy) model.postJson(username, authorization, requestBean)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(((PersonalDataView) view).bindAutoDispose()))
                .subscribe(new Consumer<BaseObjectBean>() {
                    // Because the Flowable is raw, the item is cast to BaseObjectBean on arrival;
                    // RxJava routes an exception thrown here, such as a failed cast, to the error
                    // consumer.
                    @Override
                    public void accept(BaseObjectBean baseResponseBean) throws Exception {
                        ((PersonalDataView) view).onSuccess(baseResponseBean);
                        ((PersonalDataView) view).hideLoading();

                    }
                }, new Consumer<Throwable>() {
                    // hideLoading runs after onError, so the view sees the error while the dialog
                    // is still showing.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((PersonalDataView) view).onError(throwable);
                        ((PersonalDataView) view).hideLoading();
                    }
                });
    }

    /**
     * This follows the same flow as uploadPersonalData, but calls model.putJson instead.
     */
    public void updatePersonalData(String username, String authorization, Object requestBean) {

        // 检查视图是否已死亡
        if (!isViewAttached()) {
            // A detached view gets neither the loading dialog nor a request.
            return;
        }

        ((PersonalDataView) view).showLoading();

        ((FlowableSubscribeProxy) model.putJson(username, authorization, requestBean)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(((PersonalDataView) view).bindAutoDispose()))
                .subscribe(new Consumer<BaseObjectBean>() {
                    // Same success handling as the POST path: onSuccess first, then hideLoading.
                    @Override
                    public void accept(BaseObjectBean baseResponseBean) throws Exception {
                        ((PersonalDataView) view).onSuccess(baseResponseBean);
                        ((PersonalDataView) view).hideLoading();

                    }
                }, new Consumer<Throwable>() {
                    // Same error handling as the POST path: onError first, then hideLoading.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((PersonalDataView) view).onError(throwable);
                        ((PersonalDataView) view).hideLoading();
                    }
                });
    }
}
