/*
 * Shows a list of device ids in a RecyclerView, one row per id. Each row's name, id and state are
 * looked up from DevDataCenter when the row is bound. A new list arrives through setData, which
 * redraws every row. A click on a row is passed to the view contract with the row's id and
 * position.
 */
package com.xm.kotlin.main.devlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.manager.db.DevDataCenter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract
import com.xm.ui.widget.ListSelectItem
import com.brivaro.doorbell.R

class XMDeviceListAdapter(private val ixmDeviceListView: XMDeviceListContract.IXMDeviceListView):RecyclerView.Adapter<XMDeviceListAdapter.ViewHolder>() {
    /**
     * setData must run before the RecyclerView asks for items, because every reader dereferences
     * this with !!.
     */
    private var devList:List<String>?=null

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var lsiDevInfo: ListSelectItem<*, *> = itemView.findViewById(R.id.lsi_dev_info)
        init{
                lsiDevInfo.setOnClickListener {
                    // adapterPosition is read at click time, so the id matches the row's current
                    // place, not where the row was when the holder was created.
                    val devId = devList!![adapterPosition]
                    ixmDeviceListView.onDevItemClick(it, devId, adapterPosition)
                }
            }
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val devId = devList!![position]
        val devInfo = DevDataCenter.getInstance().getDevInfo(devId)
        // When DevDataCenter has no info for the id, the row's views are left as they were.
        if (devInfo != null) {
            holder.lsiDevInfo.setTitle(devInfo.devName)
            holder.lsiDevInfo.tip=devInfo.devId
            // The state is appended to a fixed label, not shown alone.
            holder.lsiDevInfo.setRightText("在线状态:"+devInfo.devState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView=LayoutInflater.from(parent.context).inflate(R.layout.xm_adapter_dev_list,parent,false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return devList!!.size
    }

    fun setData(devList:List<String>){
        this.devList = devList
        notifyDataSetChanged()
    }

}
