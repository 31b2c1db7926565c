package contract;

import app.mvp.BaseView;

/** The screen the moments presenters report to: loading, result and error, as every MVP view. */
public interface MomentsView extends BaseView {
}
