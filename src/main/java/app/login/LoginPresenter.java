/*
 * Runs three login-related requests through a LoginModelContract backed by SmsCodeRepository and
 * reports them to the attached LoginView. Each public method returns at once when no view is
 * attached, calls hideLoading before the request, then subscribes on the RxJava IO scheduler and
 * observes on the Android main thread. Results go to onSuccess and failures to onError, and
 * showLoading is called when a request ends, except that login skips it on completion when silent
 * is true. verifySmsCode ties its subscription to the view through AutoDispose, while login and
 * fetchServerReason subscribe plain Observers.
 */
package app.login;

import com.brivaro.doorbell.bean.DistributeDataBean;
import com.brivaro.doorbell.bean.ServerReasonBean;
import com.brivaro.doorbell.bean.SmsCodeBean;
import com.brivaro.doorbell.bean.VerificationCodeBean;
import com.uber.autodispose.FlowableSubscribeProxy;

import app.log.ToastLog;

import login.LoginModelContract;

import app.mvp.BasePresenter;
import app.mvp.LoginView;

import app.rx.RxSchedulers;

import app.sms.model.SmsCodeRepository;

import app.util.EmptyChecker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    /**
     * Tag passed to ToastLog for this presenter's debug lines.
     */
    private final String TAG = "LoginPersenter";
    private final LoginModelContract loginModel;

    //#region Constructor
    public LoginPresenter() {
        // Created per presenter, so each instance talks to its own repository object.
        loginModel = new SmsCodeRepository();
    }
    //#endregion


    public void verifySmsCode(SmsCodeBean param) {
        if (!isViewAttached()) { return; }
        ((LoginView) view).hideLoading();

        ((FlowableSubscribeProxy)
                loginModel.sendSmsCode(param).
                        compose(RxSchedulers.ioToMainTransformer())
                        .as(((LoginView) view).bindAutoDispose())).
                        subscribe(new Consumer<VerificationCodeBean>() {
                            // Each emitted item goes to onSuccess and then showLoading runs; the
                            // error consumer below does the same with onError, so both outcomes
                            // end with showLoading.
                            @Override
                            public void accept(VerificationCodeBean verificationCodeBean) throws Exception {
                                ((LoginView) view).onSuccess(verificationCodeBean);
                                ((LoginView) view).showLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ((LoginView) view).onError(throwable);
                                ((LoginView) view).showLoading();
                            }
                        });
    }


    /**
     * silent only affects completion: with silent true, a successful run calls hideLoading, then
     * onSuccess per item, and no showLoading, while an error still calls onError and showLoading.
     */
    public void login(String dstUserName, String loginType, String log, Boolean silent) {
        if (!isViewAttached()) return;
        ((LoginView) view).hideLoading();
        // The three arguments are forwarded unchanged; scheduling is set inline here, with the
        // same IO-to-main effect as RxSchedulers.ioToMainTransformer.
        loginModel.requestDistributionData(dstUserName, loginType, log)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DistributeDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DistributeDataBean distributeDataBean) {
                        ToastLog.logDebug(TAG, " onNext() distributeDataBean: ", distributeDataBean.toString());
                        // The view is checked again in the callback because results arrive
                        // asynchronously, after the attach check above.
                        if (!EmptyChecker.isEmpty(view)) {
                            ((LoginView) view).onSuccess(distributeDataBean);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!EmptyChecker.isEmpty(view)) {
                            ToastLog.logDebug(TAG, " onError() throwable: ", throwable.toString());
                            ((LoginView) view).onError(throwable);
                            ((LoginView) view).showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        ToastLog.logDebug(TAG, " onComplete() 请求完成 ");
                        // silent is a Boolean unboxed here, so a null value throws
                        // NullPointerException when the request completes.
                        if (!silent && !EmptyChecker.isEmpty(view)) {
                            ((LoginView) view).showLoading();
                        }
                    }
                });
    }


    /**
     * Has no silent option: completion calls showLoading whenever a view is present.
     */
    public void fetchServerReason(String serverReason) {
        if (!isViewAttached()) { return; }
        ((LoginView) view).hideLoading();
        loginModel.queryRecord(serverReason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerReasonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ToastLog.logDebug(TAG, " onSubscribe() ");
                    }

                    @Override
                    public void onNext(ServerReasonBean serverReasonBean) {
                        ToastLog.logDebug(TAG, " onNext() serverReasonBean: ", serverReasonBean.toString());
                        ((LoginView) view).onSuccess(serverReasonBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastLog.logDebug(TAG, " onError() throwable: ", throwable.toString());
                        if (!EmptyChecker.isEmpty(view)) {
                            ((LoginView) view).onError(throwable);
                            ((LoginView) view).showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        ToastLog.logDebug(TAG, " onComplete() 请求完成 ");
                        if (!EmptyChecker.isEmpty(view)) {
                            ((LoginView) view).showLoading();
                        }
                    }
                });
    }
}
