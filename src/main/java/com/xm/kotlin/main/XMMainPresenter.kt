package com.xm.kotlin.main

import com.manager.device.DeviceManager
import com.xm.kotlin.base.XMBasePresenter

/**
 * @function: 主界面Presenter
 */
class XMMainPresenter : XMBasePresenter<DeviceManager>() {
    /**
     * Every presenter shares the one DeviceManager instance.
     */
    override fun createManager(): DeviceManager {
        return DeviceManager.getInstance()
    }

}
