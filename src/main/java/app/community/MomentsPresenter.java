/*
 * Issues the community moments requests (list paging, message count, custom values, a universal
 * object, deletion and detail) through one MomentsModel and reports each result to the attached
 * MomentsView. Every public method follows the same path: return early if no view is attached,
 * call the model, apply RxSchedulers.ioToMainTransformer(), bind through view.bindAutoDispose(),
 * then route the emitted bean to onSuccess and any throwable to onError. Only deleteMoment and
 * loadMomentDetail drive the loading indicator, showing it before the request and hiding it in
 * both callbacks.
 */
package app.community;

import com.brivaro.doorbell.bean.common.CustomValueObjBean;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.bean.moments.MomentsCommonBean;
import com.brivaro.doorbell.bean.moments.MomentsDeleteOwnerBean;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgCountBean;
import com.brivaro.doorbell.bean.moments.MomentsListBean;

import io.reactivex.functions.Consumer;

import app.rx.RxSchedulers;

import app.mvp.BasePresenter;

import app.community.contract.MomentsModel;

import contract.MomentsView;

import app.community.model.MomentsRemote;

/**
 * @description: community moments requests
 */

public class MomentsPresenter extends BasePresenter<MomentsView> {
    private final String tag = "Main_MainCommunityPresenter";
    /**
     * Single model instance built in the constructor and shared by all six request methods.
     */
    private final MomentsModel momentsService;

    public MomentsPresenter() {
        momentsService = new MomentsRemote();
    }

    /**
     * Requests one page of moments; offset and limit are passed to the model unchanged, with no
     * range check done here.
     */
    public void loadMomentsList(String uid, String token, int offset, int limit) {
        if (!isViewAttached()) {
            return;
        }
        momentsService.getMomentsList(uid, token, offset, limit)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<MomentsListBean>() {
                    @Override
                    public void accept(MomentsListBean data) throws Exception {
                        view.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    // Failure is reported twice: first the throwable, then the fixed string key
                    // "request_moments_list_data" through the string overload of onError.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.onError("request_moments_list_data");
                    }
                });
    }

    /**
     * Fetches the dynamic message count; errors are reported the same way as the list request,
     * including the same string key.
     */
    public void loadMomentsMsgCount(String uid, String token) {
        if (!isViewAttached()) {
            return;
        }
        momentsService.getMomentsMsgCount(uid, token)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<MomentsDynamicMsgCountBean>() {
                    @Override
                    public void accept(MomentsDynamicMsgCountBean data) throws Exception {
                        view.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.onError("request_moments_list_data");
                    }
                });
    }

    /**
     * Looks up a custom value by fullKey and subKey; both are forwarded without checks, and a
     * failure reaches the view only as the throwable.
     */
    public void loadCustomValue(String uid, String token, String fullKey, String subKey) {
        if (!isViewAttached()) {
            return;
        }
        momentsService.getCustomValue(uid, token, fullKey, subKey)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<CustomValueObjBean>() {
                    @Override
                    public void accept(CustomValueObjBean data) throws Exception {
                        view.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                    }
                });
    }

    /**
     * Same shape as loadCustomValue but for the universal object selected by bossName; no loading
     * indicator is shown.
     */
    public void requestUniversalObj(String uid, String token, String bossName) {
        if (!isViewAttached()) {
            return;
        }
        momentsService.getUniversalObj(uid, token, bossName)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<UniversalObjBean>() {
                    @Override
                    public void accept(UniversalObjBean data) throws Exception {
                        view.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                    }
                });
    }

    public void deleteMoment(String uid, String token, String momentId) {
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown before subscribing so the indicator covers the whole request; each
        // callback hides it again, so it is not left visible after either success or failure.
        view.showLoading();
        momentsService.deleteMoment(uid, token, momentId)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<MomentsDeleteOwnerBean>() {
                    @Override
                    public void accept(MomentsDeleteOwnerBean momentsDeleteOwnerBean) throws Exception {
                        view.onSuccess(momentsDeleteOwnerBean);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }

    /**
     * Loads one moment's detail; locationType is forwarded to the model as given, and the request
     * is bracketed by showLoading and hideLoading in the same way as deleteMoment.
     */
    public void loadMomentDetail(String uid, String token, String momentId, int locationType) {
        if (!isViewAttached()) {
            return;
        }
        view.showLoading();
        momentsService.getMomentDetail(uid, token, momentId, locationType)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<MomentsCommonBean>() {
                    @Override
                    public void accept(MomentsCommonBean data) throws Exception {
                        // onSuccess runs before hideLoading, so the view receives the detail bean
                        // while the indicator is still showing.
                        view.onSuccess(data);
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                        view.hideLoading();
                    }
                });
    }
}
