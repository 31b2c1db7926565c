/*
 * Serves several animal-feeding lists through one RecyclerView adapter whose row kind is fixed at
 * construction by the viewType argument, not chosen per item. onCreateViewHolder uses that value
 * to pick a layout and holder, and onBindViewHolder uses it again to cast the shared item list to
 * the element type that holder expects and to hand over the matching listener. Listeners, the
 * today list and the today range sit in fields filled by setters and are read only when a row
 * binds.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.ClockItemListener
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.AnimalAlarmInfo
import com.brivaro.doorbell.bean.AnimalFoodBean
import com.brivaro.doorbell.bean.AnimalMsgInfo
import com.brivaro.doorbell.bean.AnimalPlanBean
import com.brivaro.doorbell.bean.WeekBean
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.AlarmHoder
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.AnimalHoder
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.AnimalTodayHoder
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.AnimalTodayV2Hoder
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.AnimalV2Hoder
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.MsgHoder
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.WeeKHoder
import listener.PlanItemListener

class AnimalAdapter(
    private val context: Context,
    private val dataList: MutableList<Any>?,
    private val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used by the week, msg, today and today-V2 rows; those branches dereference it with !!, so it
     * must be set before such rows bind.
     */
    private var listener: ClockItemListener? = null

    /**
     * Used by the animalType and animalV2Type plan rows, with the same !! requirement.
     */
    private var itemClickListener: PlanItemListener? = null

    fun setListener(listener: ClockItemListener?) {
        this.listener = listener
    }

    fun setItemClickListener(listener: PlanItemListener?) {
        this.itemClickListener = listener
    }

    /**
     * Read only by the two today holders and cast to a nullable List<AnimalFoodBean.DataBean>, so
     * leaving it unset passes null through.
     */
    private var todayList: MutableList<Any>? = null

    fun setTodayList(todayList: MutableList<Any>?) {
        this.todayList = todayList
    }

    // 当天计划的时间范围，传给当天计划的 Hoder
    private var todayStart: Int = 5
    private var todayEnd: Int = 0

    /**
     * Only stored here; rows see a new range the next time they are bound.
     */
    fun setTodayRange(start: Int, end: Int) {
        this.todayStart = start
        this.todayEnd = end
    }

    /**
     * Compared against the constructor's viewType, not RecyclerView's per-item view type, which
     * this adapter does not override.
     */
    private val weekType = 0
    private val animalType = 1
    private val alarmType = 2
    private val msgType = 3
    private val todayType = 4
    private val animalV2Type = 5
    private val todayV2Type = 6

    override fun getItemCount(): Int {
        // A null dataList throws here, so a list must be supplied before RecyclerView asks for the
        // count.
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // this.viewType is the adapter's fixed kind; the parameter with the same name is ignored.
        if (this.viewType == weekType) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_voice_set_week_layout, parent, false)
            holder = WeeKHoder(itemView)
        }else if (this.viewType == animalType) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_food_plan_layout, parent, false)
            holder = AnimalHoder(itemView)
        }  else if (this.viewType == alarmType) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_animal_alarm_layout, parent, false)
            holder = AlarmHoder(itemView)
        } else if (this.viewType == todayType) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_food_plan_today_layout, parent, false)
            holder = AnimalTodayHoder(itemView)
        } else if (this.viewType == animalV2Type) {
            // 结构与 item_food_plan_layout 一致（复用）
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_food_plan_layout, parent, false)
            holder = AnimalV2Hoder(itemView)
        } else if (this.viewType == todayV2Type) {
            // 结构与 item_food_plan_today_layout 一致（复用）
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_food_plan_today_layout, parent, false)
            holder = AnimalTodayV2Hoder(itemView)
        }else {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_animal_alarm_layout, parent, false)
            holder = MsgHoder(itemView)
        }
        return holder
    }


    /**
     * These casts are unchecked: a list whose elements don't fit the row kind passes the cast and
     * fails with ClassCastException only when the holder reads an element.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (viewType == weekType) {
            val hoder = holder as WeeKHoder
            hoder.bind(context,dataList as List<WeekBean>,position,listener!!)
        } else if (viewType == animalType) {
            val hoder = holder as AnimalHoder
            // animalType rows take raw hex command strings, while animalV2Type rows on the same
            // layout take AnimalPlanBean.DataBean objects.
            hoder.bind(context,dataList as List<String>,position,itemClickListener!!)
        } else if (viewType == alarmType) {
            val hoder = holder as AlarmHoder
            hoder.bind(context,dataList as List<AnimalAlarmInfo>,position)
        }else if (viewType == msgType) {
            val hoder = holder as MsgHoder
            hoder.bind(context,dataList as List<AnimalMsgInfo>,position,listener!!)
        } else if (viewType == todayType) {
            val hoder = holder as AnimalTodayHoder
            hoder.bindItem(context, dataList as List<String>, position, listener!!,todayStart,todayEnd,todayList as List<AnimalFoodBean.DataBean>?)
        } else if (viewType == animalV2Type) {
            val hoder = holder as AnimalV2Hoder
            hoder.bindItem(context, dataList as MutableList<AnimalPlanBean.DataBean>, position, itemClickListener!!)
        } else if (viewType == todayV2Type) {
            val hoder = holder as AnimalTodayV2Hoder
            hoder.bindItem(context, dataList as List<AnimalPlanBean.DataBean>, position, listener!!, todayStart, todayEnd, todayList as List<AnimalFoodBean.DataBean>?)
        }
    }
}
