package presenter;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Presenter of the feedback screen: it holds the attached view; the feedback itself is sent by
 * the screen's own SmsCodeRequest2.
 */
public class FeedbackPresenter extends BasePresenter<BaseView> {
}
