package contract;

import app.mvp.BaseView;

/** The screen its presenter reports to (the voice service requests): loading, result and error, as every MVP view. */
public interface NotifyContactView extends BaseView {
}
