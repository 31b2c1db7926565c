package contract;

import app.mvp.BaseView;

/** The screen its presenter reports to (the device settings requests): loading, result and error, as every MVP view. */
public interface EvvaViaView extends BaseView {
}
