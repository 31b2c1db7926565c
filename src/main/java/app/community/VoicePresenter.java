/*
 * Runs two remote calls for the VoiceView (fetching a device list for a uid and token, and logging
 * in to a robot service) through a VoiceRemote-backed VoiceModel. Each typed result bean or
 * throwable is forwarded to the attached view, and neither call shows or hides a loading
 * indicator.
 */
package app.community;

import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.robot.RobotLoginPostBean;
import com.brivaro.doorbell.bean.robot.RobotLoginResultBean;

import io.reactivex.functions.Consumer;

import app.rx.RxSchedulers;

import app.mvp.BasePresenter;

import app.community.contract.VoiceModel;

import contract.VoiceView;

import app.community.model.VoiceRemote;

/**
 * @description: device list and robot login requests
 */

public class VoicePresenter extends BasePresenter<VoiceView> {

    private final String tag = "Voice_MvpPresenter";

    /**
     * Built once in the constructor and used by both request methods.
     */
    private final VoiceModel voiceService;

    public VoicePresenter() {
        voiceService = new VoiceRemote();
    }

    public void loadDeviceList(String uid, String token) {

        // No request is sent while no view is attached, because the callbacks call methods on
        // view.
        if (!isViewAttached()) {
            return;
        }

        voiceService.getDeviceList(uid, token)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<C03DevListInfoBean>() {
                    @Override
                    public void accept(C03DevListInfoBean deviceListResult) throws Exception {
                        view.onSuccess(deviceListResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                    }
                });
    }

    /**
     * All login parameters, including the user password and the post body bean, are passed to the
     * model unchanged; this presenter neither validates nor stores them.
     */
    public void loginRobot(String url, String product_id, String userName, String userPwd, RobotLoginPostBean robotLoginPostBean) {

        if (!isViewAttached()) {
            return;
        }

        voiceService.loginRobot(url, product_id, userName, userPwd, robotLoginPostBean)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(new Consumer<RobotLoginResultBean>() {
                    @Override
                    public void accept(RobotLoginResultBean data) throws Exception {
                        view.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    // Login failures reach the view only through onError(Throwable); no separate
                    // string key is sent.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onError(throwable);
                    }
                });

    }

}
