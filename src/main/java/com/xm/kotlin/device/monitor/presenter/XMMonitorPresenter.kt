/*
 * Connects the monitor screen to the device SDK. It creates a MonitorManager that plays the
 * current device's stream into a container supplied by the view, then passes start, pause, stop
 * and destroy commands to it. initMonitorPlayer must run before any of those, because each one
 * dereferences the manager that it sets. The presenter registers itself as the media listener, so
 * play-state changes go back to the view through onPlayState. A failure with the password error
 * code opens a dialog whose resend callback starts monitoring again.
 */
package com.xm.kotlin.device.monitor.presenter

import android.view.ViewGroup

import com.lib.MsgContent
import com.manager.db.DevDataCenter
import com.manager.device.DeviceManager
import com.manager.device.config.PwdErrorManager
import com.manager.device.media.MediaManager
import com.manager.device.media.attribute.PlayerAttribute
import com.manager.device.media.monitor.MonitorManager
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter
import com.xm.activity.device.monitor.contract.XMMonitorContract
import com.xm.ui.dialog.XMPromptDlg

/**
 * @function: 监控界面P层
 */
class XMMonitorPresenter(private val ixmMonitorView: XMMonitorContract.IXMMonitorView)
    : XMBasePresenter<DeviceManager>(),
        XMMonitorContract.IXMMonitorPresenter, MediaManager.OnMediaManagerListener {

    /**
     * Stays null until initMonitorPlayer runs; every play-control method below assumes it has been
     * set.
     */
    private var monitorManager: MonitorManager? = null

    override fun createManager(): DeviceManager {
        return DeviceManager.getInstance()
    }

    override fun destroyMonitor() {
        monitorManager!!.destroyPlay()
    }

    override fun initMonitorPlayer(surfaceView: ViewGroup) {
        // Binds the player to the given container and to the device id from getDevId(), then
        // listens on it so failures and state changes reach this presenter.
        monitorManager = manager!!.createMonitorPlayer(surfaceView, getDevId())
        monitorManager!!.setOnMediaManagerListener(this)
    }

    override fun onFailed(playAttribute: PlayerAttribute<*>?, channel: Int, errorCode: Int) {
        if (errorCode == -11301) {  // 弹出密码错误弹框
            // Reads the stored device record so the dialog can work on that device's saved
            // details.
            val sdbDevInfo = DevDataCenter.getInstance().getDevInfo(getDevId())!!.getSdbDevInfo()
            XMPromptDlg.onShowPasswordErrorDialog(ixmMonitorView.getActivity(), sdbDevInfo, channel, object: PwdErrorManager.OnRepeatSendMsgListener{
                override fun onSendMsg(channel: Int) {
                    // Retries on the same manager after the user resends credentials through the
                    // dialog, for the channel that failed.
                    startMonitor()
                }
            })
        }
    }

    override fun onMediaPlayState(playAttribute: PlayerAttribute<*>?, playState: Int) {
        // Passes the raw state straight through; the view decides what each value means.
        ixmMonitorView.onPlayState(playState)
    }


    override fun onShowRateAndTime(playAttribute: PlayerAttribute<*>?, isShow: Boolean, audioRate: String?, videoRate: String?) {
    }

    override fun onVideoBufferEnd(playAttribute: PlayerAttribute<*>?, msgContent: MsgContent?) {
    }

    override fun pauseMonitor() {
        monitorManager!!.pausePlay()
    }

    override fun startMonitor() {
        monitorManager!!.startMonitor()
    }

    override fun stopMonitor() {
        monitorManager!!.stopPlay()
    }

}
