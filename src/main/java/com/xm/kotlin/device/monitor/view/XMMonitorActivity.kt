/*
 * Hosts the live monitor for one device and drives the presenter from the activity lifecycle.
 * onCreate builds the views, sizes the video container and creates the player. onResume shows a
 * wait dialog and starts playback, onPause stops it and onDestroy releases it. The first
 * play-state callback hides the wait dialog.
 */
package com.xm.kotlin.device.monitor.view

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import com.xm.kotlin.base.XMBaseActivity
import com.xm.activity.device.monitor.contract.XMMonitorContract
import com.xm.kotlin.device.monitor.presenter.XMMonitorPresenter
import com.xm.ui.widget.XTitleBar

import com.brivaro.doorbell.R

/**
 * @function: 监控界面
 */
class XMMonitorActivity : XMBaseActivity<XMMonitorPresenter>(), XMMonitorContract.IXMMonitorView {
    private var xbMonitorTitle: XTitleBar<*>? = null
    private var surfaceView: ViewGroup? = null

    override fun createPresenter(): XMMonitorPresenter? {
        return XMMonitorPresenter(this);
    }

    override fun getActivity(): Activity? {
        return this
    }

    private fun initData() {
        // 初始化布局
        val layoutParams = surfaceView!!.layoutParams
        layoutParams?.let {
            // Gives the container a 16:9 shape from the screen width; for example, 1080 px wide
            // gives 1080*9/16 = 607 px high by integer division.
            it.height = screenWidth * 9 / 16
        }
        // 初始化播放器
        presenter!!.initMonitorPlayer(surfaceView!!)
        // 设置标题
        xbMonitorTitle!!.setTitleText(presenter!!.getDevId())

    }

    private fun initView() {
        xbMonitorTitle = findViewById(R.id.xb_monitor_title)
        surfaceView = findViewById(R.id.fl_monitor_surface)
        xbMonitorTitle!!.setLeftClick(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xm_activity_monitor)
        // initView must run first, because initData dereferences the views it looks up.
        initView();
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁播放
        presenter!!.destroyMonitor()
    }

    override fun onPause() {
        super.onPause()
        // Playback restarts in onResume, so each return to the screen reconnects the stream.
        presenter!!.stopMonitor()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        showWaitDialog()
        presenter!!.startMonitor()
    }

    override fun onPlayState(playState: Int) {
        // Any reported state dismisses the dialog shown in onResume, not only a playing state.
        hideWaitDialog()
    }
}
