/*
 * An MVP view contract with an optional tagged error callback that does nothing by default.
 */
package contract;

import app.mvp.BaseView;

/** The screen the moments presenters report to; a failed request also names itself (e.g. "request_moments_list_data"). */
public interface MomentsView extends BaseView {

    default void onError(String requestTag) {
    }

}
