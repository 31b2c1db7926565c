/*
 * Binds one alarm entry inside a day's list: the time is formatted by DateUtils, the text comes
 * from a fixed table of alarm codes, and the line above the first row and the line below the last
 * row are hidden.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import app.data.entity.AlarmMessage
import app.util.DateUtils

class AlarmDetailHoder(view: View?):RecyclerView.ViewHolder(view!!){


    /**
     * The !! makes construction fail at once if the layout lacks any of these views.
     */
    private val mTvTime = itemView.findViewById<TextView>(R.id.tv_animal_hours)!!
    private val mViewTopLine = itemView.findViewById<View>(R.id.view_top_line)!!
    private val mViewBottomLine = itemView.findViewById<View>(R.id.view_bottom_line)!!
    private val mTvContent = itemView.findViewById<TextView>(R.id.tv_animal_content)!!
    fun bind(context: Context, tabE1ProAlarmMsgInfo: List<AlarmMessage>, position: Int) {
        mTvTime.text = DateUtils.getInstance()
            .formatHourMinute(tabE1ProAlarmMsgInfo[position].alarmTime)
        val alarm = tabE1ProAlarmMsgInfo[position].alarm
        // Visible is restored first because a recycled holder may have been row 0; only then is it
        // hidden for the first row. A one-item list hides both lines.
        mViewTopLine.visibility = View.VISIBLE
        if (position == 0) {
            mViewTopLine.visibility = View.GONE
        }
        // The bottom line is reset the same way for a recycled holder that was once the last row.
        mViewBottomLine.visibility = View.VISIBLE
        if (position == tabE1ProAlarmMsgInfo.size - 1) {
            mViewBottomLine.visibility = View.GONE
        }
        // Codes 5 and 101 to 115 each map to a string resource; the resource suffix does not
        // always match the code, for example 5 uses hint5 but 105 uses hint6.
        val alarmMessage: String?
        when (alarm) {
            5 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint5)
            101 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint1)
            102 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint2)
            103 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint3)
            104 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint4)
            105 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint6)
            106 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint7)
            107 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_hint8)
            108 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_108)
            109 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_109)
            110 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_110)
            111 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_111)
            112 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_112)
            113 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_113)
            114 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_114)
            115 -> alarmMessage = context.getString(com.brivaro.doorbell.R.string.animal_alarm_115)
            else -> alarmMessage = null
        }
        // For an unknown code alarmMessage is null, which empties the TextView so a recycled row
        // never keeps an earlier alarm's text.
        mTvContent.text = alarmMessage
    }

}
