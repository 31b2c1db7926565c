/*
 * Wraps the three comment requests of MomentsRemote so that each runs on an I/O thread and its
 * result or error reaches the view on the main thread.
 */
package presenters;

import app.community.contract.MomentsModel;
import app.community.model.MomentsRemote;
import app.device.contract.DeviceView;
import app.mvp.BasePresenter;
import app.rx.RxSchedulers;
import io.reactivex.Flowable;

/**
 * Presenter of a moment's comment list: loads the comments, sends a comment or a reply, deletes
 * one. Each result goes to the view's onSuccess (the list bean, or the common bean of a send or
 * delete), each failure to onError; the screen runs its own wait and timeout.
 */
public class CommentsPresenter extends BasePresenter<DeviceView> {

    private final MomentsModel model = new MomentsRemote();

    /**
     * offset and limit page the list and are passed to the model unchanged.
     */
    public void requestCommentsList(String uid, String token, String shareId, int offset, int limit) {
        deliver(model.getCommentsList(uid, token, shareId, offset, limit));
    }

    /** replyUser and replyId are null for a plain comment and name the comment answered by a reply. */
    public void sendComment(String uid, String token, String shareId, String content, String replyUser, String replyId) {
        deliver(model.sendComment(uid, token, shareId, content, replyUser, replyId));
    }

    public void deleteComment(String uid, String token, String discussId) {
        deliver(model.deleteComment(uid, token, discussId));
    }

    /**
     * Nothing is sent when no view is attached. bindAutoDispose ties the subscription to the
     * view's lifecycle, so the handlers need no second attached check.
     */
    private <T> void deliver(Flowable<T> request) {
        if (!isViewAttached()) {
            return;
        }
        request.compose(RxSchedulers.<T>ioToMainTransformer())
                .as(view.<T>bindAutoDispose())
                .subscribe(data -> view.onSuccess(data), error -> view.onError(error));
    }
}
