/*
 * Turns view actions into calls on VoiceServiceApi and delivers each reply or error back to the
 * attached NotifyContactView. Every method follows one pattern. It returns if no view is attached,
 * shows the loader, composes the Flowable with RxSchedulers.ioToMainTransformer() and binds it to
 * the view's AutoDispose scope. On success it passes the bean to onSuccess, on failure it passes
 * the Throwable to onError, and it hides the loader in both branches. Only deductIntegral lets the
 * caller skip the loader. The presenter keeps no per-request state.
 */
package voice;

import app.rx.RxSchedulers;

import model.VoiceServiceApiImpl;

import app.mvp.BasePresenter;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.ContactListBean;
import com.brivaro.doorbell.bean.CreatOrderBean;
import com.brivaro.doorbell.bean.IntegralDeductionInfoBean;
import com.brivaro.doorbell.bean.OrderPayResultBean;
import com.brivaro.doorbell.bean.ServicePayPostDataBean;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.bean.VoiceServiceOpenedDetailsBean;
import com.brivaro.doorbell.bean.VoiceServiceSetSubmitDetailsBean;
import com.brivaro.doorbell.bean.VoiceSettingTimeBean;
import com.brivaro.doorbell.bean.VoipPhoneBean;
import com.uber.autodispose.FlowableSubscribeProxy;

import io.reactivex.functions.Consumer;

import contract.NotifyContactView;
import contract.VoiceServiceApi;

public class VoicePresenter extends BasePresenter<NotifyContactView> {

    private final String TAG = "Voice_MvpPresenter";

    /**
     * Created once in the constructor as a VoiceServiceApiImpl and shared by every request method.
     */
    private final VoiceServiceApi voiceService;

    public VoicePresenter() {
        voiceService = new VoiceServiceApiImpl();
    }

    public void setVoiceTime(String uid, String sn, VoiceSettingTimeBean bean) {
        // Without an attached view nothing is sent, since both callbacks write to view.
        if (!isViewAttached())
            return;

        view.showLoading();
        // as(view.bindAutoDispose()) ties the subscription to the view's lifecycle, so a reply
        // that arrives after that scope ends is disposed instead of reaching the view.
        FlowableSubscribeProxy spr = voiceService.setVoiceTime(uid, sn, bean).compose(RxSchedulers.<BaseObjectBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<BaseObjectBean>() {
                          @Override
                          public void accept(BaseObjectBean result) {
                              // onSuccess runs before hideLoading, so the view handles the result
                              // while the loader is still shown.
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        // Failures take the same shape: the Throwable goes to onError, and the
                        // loader is hidden afterwards.
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }


    /**
     * Sends the order id for payment. The OrderPayResultBean goes to view.onSuccess, the same
     * entry point every reply in this presenter uses.
     */
    public void payOrder(String uid, String sn, String orderId) {
        if (!isViewAttached())
            return;

        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.payOrder(uid, sn, orderId).compose(RxSchedulers.<OrderPayResultBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<OrderPayResultBean>() {
                          @Override
                          public void accept(OrderPayResultBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }

    /**
     * paramBean is forwarded unchanged to createServiceOrder, and the CreatOrderBean reply is
     * handed to the view as is.
     */
    public void createServiceOrder(String uid, String sn, ServicePayPostDataBean paramBean) {
        if (!isViewAttached())
            return;

        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.createServiceOrder(uid, sn, paramBean).compose(RxSchedulers.<CreatOrderBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<CreatOrderBean>() {
                          @Override
                          public void accept(CreatOrderBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }

    /**
     * Cancels the service named by voiceServeId. The reply is a plain BaseObjectBean, as with
     * setVoiceTime and saveVoiceService.
     */
    public void unsubscribeService(String uid, String sn, String voiceServeId) {
        if (!isViewAttached())
            return;
        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.unsubscribeService(uid, sn, voiceServeId).compose(RxSchedulers.<BaseObjectBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<BaseObjectBean>() {
                          @Override
                          public void accept(BaseObjectBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }

    /**
     * Fetches a ContactListBean through getContacts. Each call starts a new request, so repeated
     * calls show the loader again and deliver one result each.
     */
    public void loadContacts(String uid, String sn) {
        if (!isViewAttached())
            return;

        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.getContacts(uid, sn).compose(RxSchedulers.<ContactListBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<ContactListBean>() {
                          @Override
                          public void accept(ContactListBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }


    /**
     * hasLoading is final because both anonymous consumers read it. When it is false, the request
     * runs without showing or hiding the loader.
     */
    public void deductIntegral(String uid, String sn, String deviceConnectId, final boolean hasLoading) {
        if (!isViewAttached())
            return;

        if (hasLoading) {
            view.showLoading();
        }
        FlowableSubscribeProxy spr = voiceService.getIntegralDeduction(uid, sn, deviceConnectId).compose(RxSchedulers.<IntegralDeductionInfoBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<IntegralDeductionInfoBean>() {
                          @Override
                          public void accept(IntegralDeductionInfoBean result) {
                              view.onSuccess(result);
                              // The hide is gated by the same flag, so it runs only when this
                              // method showed the loader.
                              if (hasLoading) {
                                  view.hideLoading();
                              }
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        if (hasLoading) {
                            view.hideLoading();
                        }
                    }
                });
    }


    /**
     * Requests a VoipPhoneBean for connectId using the same show, call, deliver, hide sequence.
     */
    public void requestVoipPhone(String uid, String sn, String connectId) {
        if (!isViewAttached())
            return;

        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.getVoipPhone(uid, sn, connectId).compose(RxSchedulers.<VoipPhoneBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<VoipPhoneBean>() {
                          @Override
                          public void accept(VoipPhoneBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }

    /**
     * Returns the opened-service details for uid and sn as a VoiceServiceOpenedDetailsBean.
     */
    public void getVoiceServiceDetails(String uid, String sn) {
        if (!isViewAttached())
            return;

        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.getVoiceServiceDetails(uid, sn).compose(RxSchedulers.<VoiceServiceOpenedDetailsBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<VoiceServiceOpenedDetailsBean>() {
                          @Override
                          public void accept(VoiceServiceOpenedDetailsBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }

    /**
     * Submits the settings in paramBean; success yields a BaseObjectBean.
     */
    public void saveVoiceService(String uid, String sn, VoiceServiceSetSubmitDetailsBean paramBean) {
        if (!isViewAttached())
            return;

        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.saveVoiceService(uid, sn, paramBean).compose(RxSchedulers.<BaseObjectBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<BaseObjectBean>() {
                          @Override
                          public void accept(BaseObjectBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }

    /**
     * The only request keyed by tariffId alone, with no uid or sn.
     */
    public void loadServicePlan(String tariffId) {
        if (!isViewAttached())
            return;

        view.showLoading();
        FlowableSubscribeProxy spr = voiceService.getServicePlan(tariffId).compose(RxSchedulers.<ServicePlanDetailsBean>ioToMainTransformer()).as(view.bindAutoDispose());
        spr.subscribe(new Consumer<ServicePlanDetailsBean>() {
                          @Override
                          public void accept(ServicePlanDetailsBean result) {
                              view.onSuccess(result);
                              view.hideLoading();
                          }
                      },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable result) {
                        view.onError(result);
                        view.hideLoading();
                    }
                });
    }
}
