/*
 * Declares the ring-reminder cloud calls as RxJava Flowables, each emitting its reply bean. Every
 * call takes the account name and an authorization string; reading one device's state adds the
 * device id, and setting it posts a request bean and gets back a generic result bean.
 */
package contract;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoPostBean;

import io.reactivex.Flowable;

/** The cloud's ring-reminder state of the camera devices: the device list, one device's state, and setting it. */
public interface RingApi {

    Flowable<C03DevListInfoBean> getDevList(String username, String authorization);

    Flowable<C03RingStateInfoBean> getRingState(String username, String authorization, String devId);

    Flowable<BaseObjectBean> setRingState(String username, String authorization, C03RingStateInfoPostBean requestBean);

}
