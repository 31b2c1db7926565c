/*
 * Main-screen presenter that only hands the shared DeviceManager instance to the base presenter.
 */
package com.xm.kotlin.main

import com.manager.device.DeviceManager
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter

/**
 * @function: 主界面Presenter
 */
class XMMainPresenter : XMBasePresenter<DeviceManager>() {
    override fun createManager(): DeviceManager {
        return DeviceManager.getInstance()
    }

}
