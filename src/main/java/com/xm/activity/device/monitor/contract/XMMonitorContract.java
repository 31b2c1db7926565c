/*
 * Contract between the live monitor screen and its presenter: the view supplies an Activity and
 * receives play-state codes, and the presenter drives the player lifecycle.
 */
package com.xm.activity.device.monitor.contract;

import android.app.Activity;
import android.view.ViewGroup;

public interface XMMonitorContract {
    interface IXMMonitorView{
        Activity getActivity();

        void onPlayState(int empty);
    }
    interface IXMMonitorPresenter{
        void startMonitor();
        void pauseMonitor();
        void stopMonitor();
        void destroyMonitor();

        void initMonitorPlayer(ViewGroup mmPlayerLayout);
    }
}
