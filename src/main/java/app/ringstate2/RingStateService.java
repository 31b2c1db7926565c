/*
 * Posts a C03 ring-state bean for a uid and token, returning a raw Flowable.
 */
package app.ringstate2;

import com.brivaro.doorbell.bean.c03.C03RingStateInfoPostBean;

import io.reactivex.Flowable;

public interface RingStateService {
    Flowable postRingState(String uid, String token, C03RingStateInfoPostBean bean);
}
