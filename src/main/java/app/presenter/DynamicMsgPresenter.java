/*
 * Runs one remote request for a user's news and forwards its single result or error to the
 * attached view.
 */
package app.presenter;

import app.community.contract.MomentsModel;
import app.community.model.MomentsRemote;
import app.mvp.BasePresenter;
import app.request.ResultCallback;
import app.rx.RxSchedulers;

/**
 * Presenter of the community news screen: fetches the news about the user's moments (likes,
 * comments) and hands the details bean to the view's onSuccess, a failure to onError.
 */
public class DynamicMsgPresenter extends BasePresenter<ResultCallback> {

    private final MomentsModel model = new MomentsRemote();

    public void getDynamicMsg(String uid, String token) {
        // Without an attached view nothing is requested and no callback is made.
        if (!isViewAttached()) {
            return;
        }
        // The request runs on an I/O thread, results arrive on the main thread, and the
        // auto-dispose binding ends the subscription with the view's lifecycle.
        model.getMomentsMsgDetails(uid, token)
                .compose(RxSchedulers.ioToMainTransformer())
                .as(view.bindAutoDispose())
                .subscribe(data -> view.onSuccess(data), error -> view.onError(error));
    }
}
