/*
 * An MVP view contract that adds one error callback keyed by an int code.
 */
package contract;

import app.mvp.BaseView;

/** An MVP view whose errors arrive as a code (-1 list request failed, -2 setting failed). */
public interface LoadingView extends BaseView {

    void onError(int code);

}
