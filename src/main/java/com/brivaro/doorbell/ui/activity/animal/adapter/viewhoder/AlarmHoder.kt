/*
 * Binds one day of alarms: shows the day label and fills a nested vertical list with that day's
 * messages through a fresh AlarmAdapter.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.AnimalAlarmInfo
import com.brivaro.doorbell.ui.activity.animal.adapter.AlarmAdapter
import app.log.ToastLog

class AlarmHoder(view: View?) : RecyclerView.ViewHolder(view!!) {

    private val dayTv: TextView = itemView.findViewById<TextView>(R.id.tv_day)!!
    private val msgRecyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rec_msg_data)!!


    fun bind(context: Context, animalAlarmInfos: List<AnimalAlarmInfo>, position: Int) {
        ToastLog.logDebug (
            "data_base_data...",
            animalAlarmInfos[position].day
        )
        dayTv.text = animalAlarmInfos[position].day
        // A new layout manager and adapter are created on every bind, so a recycled holder drops
        // the previous day's nested list entirely; orientation 1 is RecyclerView's vertical
        // constant.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation=1
        msgRecyclerView.layoutManager=linearLayoutManager
        val tabE1ProAlarmMsgInfo =
            animalAlarmInfos[position].tabE1ProAlarmMsgInfo
        // The day's message list is passed by reference and stored as-is by the nested adapter.
        val alarmAdapter = AlarmAdapter(context, tabE1ProAlarmMsgInfo)
        msgRecyclerView.adapter = alarmAdapter

    }

}
