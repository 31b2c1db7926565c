/*
 * Fills one week cell. When choose is true it uses the blue background with white text, and
 * otherwise the gray background with #999999 text, before showing the name. Both branches set both
 * the background and the text colour, so a recycled cell never keeps the previous day's selection.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.WeekLockBean

// 周ViewHolder
class WeekHolder(itemView: View) : ViewHolder(itemView) {
    private val weekNameView: TextView = itemView.findViewById(R.id.tv_week_name)
    private val weekBackLayout: LinearLayout = itemView.findViewById(R.id.lin_week_back)
    
    fun bind(item: WeekLockBean) {
        
        if (item.choose) {
            weekBackLayout.setBackgroundResource(com.brivaro.doorbell.R.drawable.lock_manage_blue)
            weekNameView.setTextColor(android.graphics.Color.parseColor("#ffffff"))
        } else {
            weekBackLayout.setBackgroundResource(com.brivaro.doorbell.R.drawable.lock_manage_gray)
            weekNameView.setTextColor(android.graphics.Color.parseColor("#999999"))
        }
        
        weekNameView.text = item.name
    }
}
