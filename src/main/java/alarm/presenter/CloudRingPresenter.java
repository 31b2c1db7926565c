/*
 * Sends ring-related network requests through RingApi: the device list, the ring state, and
 * setting the ring state. Each call returns at once if no view is attached. Otherwise the request
 * is subscribed with RxSchedulers.ioToMainTransformer and auto-disposed with the view's lifecycle,
 * and the result goes to LoadingView.onSuccess or onError. Only the ring-state calls show and hide
 * a loading indicator.
 */
package alarm.presenter;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoPostBean;

import io.reactivex.functions.Consumer;

import app.util.AppHolder;
import app.log.ToastLog;
import app.ringstate.RingStateRepo;
import app.mvp.BasePresenter;
import app.storage.SecurePrefs;
import app.rx.RxSchedulers;

import contract.LoadingView;
import contract.RingApi;

public class CloudRingPresenter extends BasePresenter {

    private final String tag = "C03BasicSetupActivity_MvpPresenter";


    /**
     * A fixed RingStateRepo; every request in this presenter goes through it.
     */
    private final RingApi ringApi = new RingStateRepo();
    private final SecurePrefs settingsCache = new SecurePrefs(AppHolder.getAppContext());

    /**
     * 网络请求：获取设备集合信息
     *
     * @param uid   用户账号ID
     * @param token 用户token
     */
    public void fetchDevices(String uid, String token) {
        if (!isViewAttached()) {
            return;
        }
        // The response arrives on the main thread and the subscription is disposed with the view,
        // so the callbacks can touch the view directly.
        ringApi.getDevList(uid, token)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(((LoadingView) view).bindAutoDispose())
                .subscribe(new Consumer<C03DevListInfoBean>() {
                    @Override
                    public void accept(C03DevListInfoBean c03DevListInfoBean) throws Exception {
                        ((LoadingView) view).onSuccess(c03DevListInfoBean);
                    }
                }, new Consumer<Throwable>() {
                    // Any failure is reported as code -1, with no loading state to hide.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((LoadingView) view).onError(-1);
                    }
                });
    }


    /**
     * 网络请求：查询振铃状态
     */
    public void fetchRingState(String uid, String token, String devId) {
        ToastLog.logDebug(tag, " c03RingRemindStateGet() start...uid: ", uid, " token: ", token, " devId: ", devId);
        // Checked before showLoading, so a detached view gets neither a spinner nor a request.
        if (!isViewAttached()) {
            return;
        }
        ((LoadingView) view).showLoading();
        ringApi.getRingState(uid, token, devId)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(((LoadingView) view).bindAutoDispose())
                .subscribe(new Consumer<C03RingStateInfoBean>() {
                    @Override
                    public void accept(C03RingStateInfoBean c03RingStateInfoBean) throws Exception {
                        ((LoadingView) view).onSuccess(c03RingStateInfoBean);
                        ((LoadingView) view).hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    // Read failures use -1, the same code as fetchDevices; the loading indicator
                    // is hidden on both outcomes.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((LoadingView) view).onError(-1);
                        ((LoadingView) view).hideLoading();
                    }
                });
    }


    /**
     * 网络请求：设置振铃状态
     */
    public void setRingState(String uid, String token, C03RingStateInfoPostBean stateInfoPostBean) {
        // Calls toString on the bean before the view check, so a null bean fails even when no view
        // is attached.
        ToastLog.logDebug(tag, " c03RingRemindStateSet() start...uid: ", uid, " token: ", token, " bean: ", stateInfoPostBean.toString());
        if (!isViewAttached()) {
            return;
        }
        ((LoadingView) view).showLoading();

        ringApi.setRingState(uid, token, stateInfoPostBean)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(((LoadingView) view).bindAutoDispose())
                .subscribe(new Consumer<BaseObjectBean>() {
                    @Override
                    public void accept(BaseObjectBean baseObjectBean) throws Exception {
                        ((LoadingView) view).onSuccess(baseObjectBean);
                        ((LoadingView) view).hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    // Write failures report -2, which lets the view tell them apart from the -1
                    // read failures.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ((LoadingView) view).onError(-2);
                        ((LoadingView) view).hideLoading();
                    }
                });
    }


}
