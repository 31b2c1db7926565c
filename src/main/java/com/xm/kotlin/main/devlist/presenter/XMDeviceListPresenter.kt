/*
 * Supplies the device list to the list view and asks the account manager to refresh every listed
 * device's state from the server. It tells the view only once the whole refresh completes.
 */
package com.xm.kotlin.main.devlist.presenter

import com.manager.account.BaseAccountManager
import com.manager.account.XMAccountManager
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract

class XMDeviceListPresenter(val ixmDeviceListView: XMDeviceListContract.IXMDeviceListView) :
    XMBasePresenter<XMAccountManager>(),
    XMDeviceListContract.IXMDeviceListPresenter {

    /**
     * Read once when the presenter is constructed; updateDevState sends this same list.
     */
    override val devList: List<String> = manager!!.devList

    override fun createManager(): XMAccountManager= XMAccountManager.getInstance()

    override fun updateDevState() {
        manager!!.updateAllDevStateFromServer(devList, object : BaseAccountManager.OnDevStateListener {
            // Per-device updates are ignored; only the final completion reaches the view.
            override fun onUpdateDevState(devId: String) {}
            override fun onUpdateCompleted() {
                ixmDeviceListView.onUpdateDevStateResult()
            }
        })
    }

}
