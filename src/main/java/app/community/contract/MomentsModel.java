/*
 * The community screens' data calls, each returning a Flowable of the reply bean. Most take the
 * signed-in uid and token, while getCustomValue authenticates with an app id and secret instead.
 */
package app.community.contract;

import com.brivaro.doorbell.bean.common.CustomValueObjBean;
import com.brivaro.doorbell.bean.common.UniversalObjBean;
import com.brivaro.doorbell.bean.moments.MomentsCommentsListBean;
import com.brivaro.doorbell.bean.moments.MomentsCommonBean;
import com.brivaro.doorbell.bean.moments.MomentsDeleteOwnerBean;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgCountBean;
import com.brivaro.doorbell.bean.moments.MomentsDynamicMsgDetailsBean;
import com.brivaro.doorbell.bean.moments.MomentsListBean;

import io.reactivex.Flowable;

/** The community's requests: shared moments, their likes and comments, the news about them. */
public interface MomentsModel {

    /**
     * offset and limit page the list; the same pair pages the comment list.
     */
    Flowable<MomentsListBean> getMomentsList(String uid, String token, int offset, int limit);

    Flowable<MomentsDynamicMsgCountBean> getMomentsMsgCount(String uid, String token);

    Flowable<MomentsDynamicMsgDetailsBean> getMomentsMsgDetails(String uid, String token);

    Flowable<CustomValueObjBean> getCustomValue(String appId, String appSecret, String key, String locale);

    /**
     * objectPaths is sent as the JSON request body, so it must already be the JSON text the server
     * expects.
     */
    Flowable<UniversalObjBean> getUniversalObj(String uid, String token, String objectPaths);

    Flowable<MomentsDeleteOwnerBean> deleteMoment(String uid, String token, String shareId);

    Flowable<MomentsCommonBean> getMomentDetail(String uid, String token, String shareId, int locationType);

    /** Likes the moment (action 1) or takes the like back (action 0). */
    Flowable<MomentsCommonBean> query(String uid, String token, String shareId, int action);

    Flowable<MomentsCommentsListBean> getCommentsList(String uid, String token, String shareId, int offset, int limit);

    /**
     * replyUser and replyId may be null; MomentsRemote leaves null arguments out of the query.
     */
    Flowable<MomentsCommonBean> sendComment(String uid, String token, String shareId, String content, String replyUser, String replyId);

    Flowable<MomentsCommonBean> deleteComment(String uid, String token, String discussId);
}
