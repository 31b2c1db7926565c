/*
 * Callbacks for acting on a comment list item: delete it at a position, reply to it, or like it.
 */
package app.moments;

import com.brivaro.doorbell.bean.moments.MomentsCommentsListBean;

public interface MomentsCommentCallback {
    void onDelete(MomentsCommentsListBean.ListBean listBean,int Position);
    void onReply(MomentsCommentsListBean.ListBean listBean);
    void onLike(MomentsCommentsListBean.ListBean listBean);
}
