/*
 * A single request that returns the universal-object reply for the given object paths as a
 * Flowable.
 */
package app.community.contract;

import com.brivaro.doorbell.bean.common.UniversalObjBean;

import io.reactivex.Flowable;

/** The mine page's request: the universal objects (adverts, services) named in the body. */
public interface MineModel {

    Flowable<UniversalObjBean> getMineData(String uid, String token, String objectPaths);
}
