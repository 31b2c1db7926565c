/*
 * Declares the voice-call service's cloud requests as RxJava Flowables, each emitting its reply
 * bean once the request completes. All calls but the last take the account's uid and sn first,
 * then whatever identifies the target: an order id, a service id, a connection id or a posted
 * bean.
 */
package contract;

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

import io.reactivex.Flowable;

/** The cloud requests of the voice-call service (uid and sn are the account's id and token). */
public interface VoiceServiceApi {
    Flowable<BaseObjectBean> setVoiceTime(String uid, String sn, VoiceSettingTimeBean bean);

    /**
     * Pays an existing order, given by its id, and emits the payment outcome bean.
     */
    Flowable<OrderPayResultBean> payOrder(String uid, String sn, String orderId);

    Flowable<CreatOrderBean> createServiceOrder(String uid, String sn, ServicePayPostDataBean paramBean);

    /**
     * Cancels an opened voice service, given by its service id.
     */
    Flowable<BaseObjectBean> unsubscribeService(String uid, String sn, String voiceServeId);

    Flowable<ContactListBean> getContacts(String uid, String sn);

    /**
     * Looks up the points deduction available for one device connection.
     */
    Flowable<IntegralDeductionInfoBean> getIntegralDeduction(String uid, String sn, String deviceConnectId);

    /**
     * Fetches the VoIP phone details for one connection id.
     */
    Flowable<VoipPhoneBean> getVoipPhone(String uid, String sn, String connectId);

    Flowable<VoiceServiceOpenedDetailsBean> getVoiceServiceDetails(String uid, String sn);

    Flowable<BaseObjectBean> saveVoiceService(String uid, String sn, VoiceServiceSetSubmitDetailsBean paramBean);

    /**
     * Takes no uid or sn, only the tariff id of the plan.
     */
    Flowable<ServicePlanDetailsBean> getServicePlan(String tariffId);
}
