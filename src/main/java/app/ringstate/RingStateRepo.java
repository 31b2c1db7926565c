/*
 * Implements RingApi over the network service that ApiClient builds with arguments 3 and false.
 * setRingState serializes the post bean with Gson into a UTF-8 JSON body and posts it. getDevList
 * and getRingState send only the username, the authorization and, for getRingState, the id, with
 * no body. The Flowables are returned unsubscribed.
 */
package app.ringstate;

import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.c03.C03DevListInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoPostBean;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.rx.ApiClient;
import contract.RingApi;

public class RingStateRepo implements RingApi {


    @Override
    public Flowable<BaseObjectBean> setRingState(String username, String authorization, C03RingStateInfoPostBean requestBean) {
        // A new Gson is built on each call, so no serializer state is shared between requests.
        String json = new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return ApiClient.getInstance().createService(3, false).postRingState(username, authorization, body);
    }

    @Override
    public Flowable<C03DevListInfoBean> getDevList(String username, String authorization) {

        return ApiClient.getInstance().createService(3, false).getRingState(username, authorization);
    }

    @Override
    public Flowable<C03RingStateInfoBean> getRingState(String username, String authorization, String id) {
        // The id is passed to the service unchanged.
        return ApiClient.getInstance().createService(3, false).removeRingState(username, authorization, id);
    }
}
