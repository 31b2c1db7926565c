package contract;

import app.mvp.BaseView;

/** The screen the personal-data presenter reports to: loading, result and error, as every MVP view. */
public interface PersonalDataView extends BaseView {
}
