/*
 * Presenter that connects a monitor view to a MonitorManager player. initMonitorPlayer builds the
 * player inside the given layout for the current device id and registers this presenter as its
 * media listener. The start, pause, stop and destroy methods only delegate to that player, so
 * setDevId and then initMonitorPlayer must come before them. Play-state changes are passed
 * straight to the view. Error -11301 opens a password dialog whose resend starts the monitor
 * again.
 */
package com.xm.activity.device.monitor.presenter;

import android.view.ViewGroup;

import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.DevDataCenter;
import com.manager.device.DeviceManager;
import com.manager.device.config.PwdErrorManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter;
import com.xm.activity.device.monitor.contract.XMMonitorContract;
import com.xm.ui.dialog.XMPromptDlg;

public class XMMonitorPresenter extends XMBasePresenter<DeviceManager>
        implements XMMonitorContract.IXMMonitorPresenter, MediaManager.OnMediaManagerListener{

    private XMMonitorContract.IXMMonitorView ixmMonitorView;
    /**
     * Null until initMonitorPlayer runs.
     */
    private MonitorManager monitorManager;


    @Override
    protected DeviceManager getManager() {
        return DeviceManager.getInstance();
    }

    public XMMonitorPresenter(XMMonitorContract.IXMMonitorView ixmMonitorView) {
        this.ixmMonitorView = ixmMonitorView;
    }

    @Override
    public void startMonitor() {
        monitorManager.startMonitor();
    }

    @Override
    public void pauseMonitor() {
        monitorManager.pausePlay();
    }

    @Override
    public void stopMonitor() {
        monitorManager.stopPlay();
    }

    @Override
    public void destroyMonitor() {
        monitorManager.destroyPlay();
    }

    @Override
    public void initMonitorPlayer(ViewGroup mmPlayerLayout) {
        // Reads getDevId(), so the id set through setDevId decides which device is played.
        monitorManager = manager.createMonitorPlayer(mmPlayerLayout, getDevId());
        monitorManager.setOnMediaManagerListener(this);
    }

    @Override
    public void setDevId(String devId) {
        // Adds nothing beyond the base class.
        super.setDevId(devId);
    }

    @Override
    public void onShowRateAndTime(PlayerAttribute playerAttribute, boolean isShow, String rate, String time) {

    }

    @Override
    public void onFailed(PlayerAttribute playerAttribute, int index, int error) {
        // Only -11301 is handled; all other errors are ignored.
        if (error == -11301){
            DevDataCenter dataCenter = DevDataCenter.getInstance();

            SDBDeviceInfo devInfo = dataCenter.getDevInfo(getDevId()).getSdbDevInfo();
            XMPromptDlg.onShowPasswordErrorDialog(ixmMonitorView.getActivity(), devInfo, index, new PwdErrorManager.OnRepeatSendMsgListener() {
                @Override
                public void onSendMsg(int msgId) {
                    // Restarts the same player instance that reported the error.
                    startMonitor();
                }
            });
        }
    }

    @Override
    public void onMediaPlayState(PlayerAttribute playerAttribute, int state) {
        // Passes the state code through unchanged.
        ixmMonitorView.onPlayState(state);
    }

    @Override
    public void onVideoBufferEnd(PlayerAttribute playType, MsgContent content) {

    }
}
