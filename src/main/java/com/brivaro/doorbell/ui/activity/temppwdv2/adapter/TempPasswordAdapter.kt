/*
 * Shows temporary passwords in a RecyclerView from one of two lists, picked by sourceType. Binding
 * reads the type, name, dates and use counts from whichever item type applies into shared locals,
 * then fills one row layout from them. getItemCount uses the same sourceType test, so the row
 * count and the bound data come from the same list.
 */
package com.brivaro.doorbell.ui.activity.temppwdv2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.bean.TempPwdList
import com.brivaro.doorbell.bean.UnUsedTempPwdBean
import com.brivaro.doorbell.R

/**
 * 设备临时密码列表适配器
 *
 * 支持两种数据源：
 * - TempPwdList.DataBean（sourceType == 0）
 * - UnUsedTempPwdBean.DataBean.ListBean（其它 sourceType）
 */
class TempPasswordAdapter(
    private val sourceType: Int,
    private val pwdList: List<TempPwdList.DataBean>?,
    private val unUsedList: List<UnUsedTempPwdBean.DataBean.ListBean>?,
    private val onItemClick: ((position: Int, item: TempPwdList.DataBean) -> Unit)?,
    private val onUnUsedItemClick: ((position: Int, item: UnUsedTempPwdBean.DataBean.ListBean) -> Unit)?
) : RecyclerView.Adapter<TempPasswordAdapter.ViewHolder>() {

    private companion object {
        /**
         * Only this value selects pwdList; any other sourceType reads unUsedList and calls
         * onUnUsedItemClick instead.
         */
        private const val SOURCE_PWD_LIST = 0
    }

    /**
     * 设备临时密码列表，请使用此构造
     */
    constructor(
        items: List<TempPwdList.DataBean>,
        onItemClick: (position: Int, item: TempPwdList.DataBean) -> Unit
    ) : this(SOURCE_PWD_LIST, items, null, onItemClick, null)

    /**
     * 未使用临时密码列表，请使用此构造
     */
    constructor(
        unUsedItems: List<UnUsedTempPwdBean.DataBean.ListBean>,
        onItemClick: (position: Int, item: UnUsedTempPwdBean.DataBean.ListBean) -> Unit,
        dataSource: Int
    ) : this(dataSource, null, unUsedItems, null, onItemClick)

    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row only sets text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val typeIcon: ImageView = itemView.findViewById(com.brivaro.doorbell.R.id.iv_type)
        val titleView: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_title)
        val typeLabelView: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_type_label)
        val countView: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_count)
        val dateRangeView: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_date_range)
        private val repeatInfoView: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_repeat_info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent gives the row its layout params, and attachToRoot is false because
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(com.brivaro.doorbell.R.layout.item_temp_password, parent, false)
        return ViewHolder(view)
    }

    /**
     * Both branches give type, name, dates and counts their values, and then a single rendering
     * path follows. A missing list or an out-of-range position returns before any view is changed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context

        val type: Int
        val name: String?
        val startDate: String?
        val endDate: String?
        val used: Int
        val total: Int

        if (sourceType == SOURCE_PWD_LIST) {
            // getOrNull gives null for an index outside the list, so the ?: return covers that
            // case as well as a null list.
            val item = pwdList?.getOrNull(position) ?: return
            type = item.getType()
            name = item.getName()
            startDate = item.getStartDate()
            endDate = item.getEndDate()
            item.getPeriod()
            used = item.getUsed()
            total = item.getTotal()
            // 点击回调
            holder.itemView.setOnClickListener { onItemClick?.invoke(position, item) }
        } else {
            val item = unUsedList?.getOrNull(position) ?: return
            type = item.getType()
            name = item.getName()
            startDate = item.getStartDate()
            endDate = item.getEndDate()
            item.getPeriod()
            used = item.getUsed()
            total = item.getTotal()
            // 点击回调
            holder.itemView.setOnClickListener { onUnUsedItemClick?.invoke(position, item) }
        }

        // Set on every bind, so a recycled row never keeps an old title.
        holder.titleView.text = name

        // Type codes 0x1 to 0x5 map to string resources. Only 0x5 fills the count, for example
        // used 2 and total 5 give "（2/5）".
        when (type) {
            0x1 -> {
                // type=0x1：一次性
                holder.typeLabelView.setText(context.getString(R.string.temp_pwd_type_once))
            }

            0x2 -> {
                // type=0x2：周期性
                holder.typeLabelView.setText(context.getString(R.string.temp_pwd_type_period))
            }

            0x3 -> {
                // type=0x3：无限制
                holder.typeLabelView.setText(context.getString(R.string.temp_pwd_type_unlimited))
            }

            0x4 -> {
                // type=0x4：分段
                holder.typeLabelView.setText(context.getString(R.string.temp_pwd_type_time_range))
            }

            0x5 -> {
                // type=0x5：限次
                holder.typeLabelView.setText(context.getString(R.string.temp_pwd_type_limited))
                holder.countView.setText("（${used}/${total}）")
            }

            else -> {
                // 其它类型：不显示类型与次数
                holder.typeLabelView.setText("")
                // Unknown types blank both fields, so a recycled row does not show a label left
                // from an earlier item.
                holder.countView.setText("")
            }
        }

        // 仅限次时显示 "已用/总数"
        if (type != 0x5) {
            // Types 0x1 to 0x4 never write countView inside the when, so this clears a count left
            // from a recycled limited-use row.
            holder.countView.setText("")
        }

        val startTimeParts = startDate?.split(" ") ?: listOf("", "")
        val endTimeParts = endDate?.split(" ") ?: listOf("", "")

        // The full start and end strings are joined with an em dash.
        holder.dateRangeView.text = "$startDate—$endDate"
    }

    /**
     * A null list counts as zero rows, which keeps onBindViewHolder from being called for that
     * source.
     */
    override fun getItemCount(): Int {
        return if (sourceType == SOURCE_PWD_LIST) {
            pwdList?.size ?: 0
        } else {
            unUsedList?.size ?: 0
        }
    }
}
