package contract;

import app.mvp.BaseView;

/** The screen the "mine" presenter reports to: loading, result and error, as every MVP view. */
public interface MineView extends BaseView {
}
