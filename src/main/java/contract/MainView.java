package contract;

import app.mvp.BaseView;

/** The legacy device screen (ui.fragment.MainFragment) its presenter reports to. */
public interface MainView extends BaseView {

    /**
     * A request's parsed reply: 0 the device's power-use anomaly (DevEleAbnormalRecordBean),
     * 1 the alarm counts per day (AlarmCountBean), 3 the device type's settings menu (DevEvvaViaBean).
     */
    void onDataLoaded(Object object, int requestType);
}
