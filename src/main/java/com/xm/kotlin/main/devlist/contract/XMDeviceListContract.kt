/*
 * The presenter exposes devList as a read-only list of ids; after updateDevState the view is told
 * through onUpdateDevStateResult.
 */
package com.xm.kotlin.main.devlist.contract

import android.view.View

/**
 * The device list tab and its presenter: the account's device ids, a refresh of their online
 * states, a tap on a device row.
 */
interface XMDeviceListContract {
    interface IXMDeviceListView {
        fun onDevItemClick(view: View, devId: String, position: Int)
        fun onUpdateDevStateResult()
    }

    interface IXMDeviceListPresenter {
        val devList: List<String>
        fun updateDevState()
    }
}
