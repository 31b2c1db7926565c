package contract;

import com.brivaro.doorbell.bean.c03.C03RingStateInfoPostBean;

import io.reactivex.Flowable;

/** The cloud's ring-reminder state of the camera devices: the device list, one device's state, and setting it. */
public interface RingApi {

    Flowable getDevList(String username, String authorization);

    Flowable getRingState(String username, String authorization, String devId);

    Flowable setRingState(String username, String authorization, C03RingStateInfoPostBean requestBean);

}
