/*
 * Hosts the device list screen. It inflates its layout, wires a RecyclerView to
 * XMDeviceListAdapter, fills it from the presenter's list, and starts a server state refresh
 * behind a loading dialog. When the refresh completes, the dialog is hidden and all rows are
 * rebound. A row click hands the device id to the presenter and opens XMDevAbilityActivity.
 */
package com.xm.kotlin.main.devlist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xm.kotlin.base.XMBaseFragment
import com.xm.kotlin.device.devset.ability.view.XMDevAbilityActivity
import com.xm.kotlin.main.devlist.adapter.XMDeviceListAdapter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract
import com.xm.kotlin.main.devlist.presenter.XMDeviceListPresenter
import com.brivaro.doorbell.R

class XMDeviceListFragment:XMBaseFragment<XMDeviceListPresenter>(),XMDeviceListContract.IXMDeviceListView {
    private var rvDevList:RecyclerView?=null
    private var xmDevListAdapter: XMDeviceListAdapter?=null
    override fun createPresenter(): XMDeviceListPresenter {
        return XMDeviceListPresenter(this)
    }

    private fun initData(){
        xmDevListAdapter = XMDeviceListAdapter(this)
        rvDevList!!.layoutManager=LinearLayoutManager(context)
        rvDevList!!.adapter = xmDevListAdapter
        // Rows appear straight away with the state already held, before the refresh below
        // finishes.
        xmDevListAdapter!!.setData(presenter!!.devList)
        showLoadingDlg()
        // The dialog stays up until onUpdateDevStateResult hides it.
        presenter!!.updateDevState()
    }

    private fun initView(){
        val view=rootLayout!!
        rvDevList = view.findViewById(R.id.rv_dev_list)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootLayout=inflater.inflate(R.layout.xm_fragment_dev_list,null)
        // initView must come first: initData uses rvDevList, which initView finds in rootLayout.
        initView()
        initData()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDevItemClick(view: View, devId: String, position: Int) {
        presenter!!.setDevId(devId)
        turnToActivity(XMDevAbilityActivity::class.java)
    }

    override fun onUpdateDevStateResult() {
        hideLoadingDlg()
        // Rows read device info at bind time, so a full rebind picks up the refreshed states.
        xmDevListAdapter!!.notifyDataSetChanged()
    }
}
