/*
 * Binds one day group: the day label from an AnimalMsgInfo and a nested vertical list of that
 * day's records, driven by a new MsgAdapter that receives the outer position and the click
 * listener.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import listener.ClockItemListener

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.AnimalMsgInfo
import com.brivaro.doorbell.ui.activity.animal.adapter.MsgAdapter

import app.log.ToastLog

class MsgHoder(view: View) : RecyclerView.ViewHolder(view) {
    private val dayText: TextView = view.findViewById<TextView>(R.id.tv_day)!!
    private val msgList: RecyclerView = view.findViewById<RecyclerView>(R.id.rec_msg_data)!!

    /**
     * Each bind builds a fresh LinearLayoutManager and MsgAdapter, replacing whatever the recycled
     * inner list held; the element at position must be an AnimalMsgInfo or the casts throw.
     */
    fun bind(context: Context,animalAlarmInfos:List<*>,position:Int,onItemClickListener: ClockItemListener) {
        ToastLog.logDebug("data_base_data..msg 33333.",(animalAlarmInfos[position] as AnimalMsgInfo).day)
        dayText.text= (animalAlarmInfos[position] as AnimalMsgInfo).day
        val tabE1ProAlarmMsgInfo=(animalAlarmInfos[position] as AnimalMsgInfo).tabE1ProAlarmMsgInfo

        val msgLayoutManage = LinearLayoutManager(context)
        msgLayoutManage.orientation = LinearLayoutManager.VERTICAL
        msgList.layoutManager = msgLayoutManage

        val adapter = MsgAdapter(context, position,tabE1ProAlarmMsgInfo)
        adapter.setListener(onItemClickListener)
        msgList.adapter = adapter
    }
}
