/*
 * Shows one of two kinds of lock data, week entries or lock users, in a RecyclerView; the kind is
 * fixed when the adapter is built. Each submit method copies the caller's items into the adapter's
 * own list for that kind, throws if called for the other kind, and redraws every row.
 * getItemViewType turns the kind into 0 or 1, onCreateViewHolder inflates the matching holder from
 * it, and onBindViewHolder binds by holder class. Row taps go to the listener with the bound
 * position, and the shared edit flag reaches user rows only.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.LockOverUserBean
import com.brivaro.doorbell.bean.WeekLockBean
import com.brivaro.doorbell.ui.activity.locknewmanage.enum_.LockDataEnum
import com.brivaro.doorbell.ui.activity.locknewmanage.viewholder.LockUserHolder
import com.brivaro.doorbell.ui.activity.locknewmanage.viewholder.WeekHolder

/**
 * Because lockDataType never changes, every row in one adapter has the same view type, and the
 * list of the other kind stays empty.
 */
class BaseLockManageAdapter(private val lockDataType: LockDataEnum) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    // 数据源
    private val weekList = mutableListOf<WeekLockBean>()
    private val userList = mutableListOf<LockOverUserBean.DataBean>()
    
    // 状态变量
    private var editMode = false
    
    // 点击事件监听器
    private var listener: OnItemClickListener? = null
    /**
     * Receives the position recorded when the tapped row was last bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
    
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
    
    /**
     * Redraws every row because a user row reads editMode only while it is bound, so rows already
     * on screen would keep their old icons; week rows ignore the flag.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }
    
    // 提交用户列表数据（直接修改数据）
    fun submitUserList(newUserList: List<LockOverUserBean.DataBean>) {
        // A week adapter throws here, so the list that getItemCount reads is the only one that can
        // fill.
        if (lockDataType != LockDataEnum.USERLIST) {
            throw IllegalStateException("Cannot submit user list for non-user data type")
        }
        
        // 直接修改原始数据源，不替换对象引用
        userList.clear()
        userList.addAll(newUserList)
        // The whole list is replaced without diffing, so only a full refresh keeps the rows in
        // step.
        notifyDataSetChanged()
    }
    
    // 提交周列表数据（直接修改数据）
    fun submitWeekList(newWeekList: List<WeekLockBean>) {
        // A user adapter throws here, for the same reason as in submitUserList.
        if (lockDataType != LockDataEnum.WEEKS) {
            throw IllegalStateException("Cannot submit week list for non-week data type")
        }
        
        // 直接修改原始数据源
        weekList.clear()
        weekList.addAll(newWeekList)
        notifyDataSetChanged()
    }
    
    /**
     * The position is unused; for example, a USERLIST adapter returns 1 for every row.
     */
    override fun getItemViewType(position: Int): Int {
        // 根据数据类型返回view type
        return when (lockDataType) {
            LockDataEnum.WEEKS -> 0
            LockDataEnum.USERLIST -> 1
        }
    }
    
    /**
     * getItemViewType returns only 0 or 1, so the else branch throws only for some other value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 根据view type创建对应的ViewHolder
        return when (viewType) {
            0 -> {
                // 周布局ViewHolder
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_lock_manage_week, parent, false)
                WeekHolder(view)
            }
            1 -> {
                // 用户布局ViewHolder
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_manage_add_user, parent, false)
                LockUserHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 根据ViewHolder类型进行不同的处理
        when (holder) {
            is WeekHolder -> {
                // If the position is out of range, the holder keeps what it last showed instead of
                // throwing.
                val item = weekList.getOrNull(position) ?: return
                holder.bind(item)
                
                // 设置点击事件
                holder.itemView.setOnClickListener {
                    // The click reports the position from bind time; every submit rebinds all
                    // rows, so it follows the current list.
                    listener?.onItemClick(position)
                }
            }
            is LockUserHolder -> {
                val item = userList.getOrNull(position) ?: return
                holder.bind(item, editMode)
                
                // 设置点击事件
                holder.itemView.setOnClickListener {
                    listener?.onItemClick(position)
                }
            }
        }
    }
    
    /**
     * Counts only the list that matches the fixed kind.
     */
    override fun getItemCount(): Int {
        return when (lockDataType) {
            LockDataEnum.WEEKS -> weekList.size
            LockDataEnum.USERLIST -> userList.size
        }
    }
}
