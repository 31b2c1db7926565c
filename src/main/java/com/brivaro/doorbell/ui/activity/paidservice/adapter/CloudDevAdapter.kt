/*
 * Lists devices for cloud-service selection, showing each device's icon, nickname and cloud
 * status, and highlighting one selected row. Row taps go to an OnCloudItemClickListener as a row
 * index, and the caller decides what happens next. To move the highlight, the caller calls
 * setSelectedPosition and then refreshes the list itself. The device list must be non-null
 * whenever the RecyclerView counts or binds rows.
 */
package com.brivaro.doorbell.ui.activity.paidservice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import app.util.PictureUtils

class CloudDevAdapter(
    context: Context, devices: MutableList<TabBuddyInfo>?,
    cloudListener: OnCloudItemClickListener
) :
    RecyclerView.Adapter<CloudDevAdapter.CloudDevHoder>() {

    private val context: Context = context
    private var devices: MutableList<TabBuddyInfo>? = devices
    private var listener: OnCloudItemClickListener = cloudListener
    /**
     * Defaults to 0, so the first row is highlighted until the caller sets another position.
     */
    private var selectedPosition = 0

    /**
     * Only stores the index and does not call notify, so the old and new highlighted rows change
     * only after the caller refreshes them.
     */
    fun setSelectedPosition(position:Int){
        selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudDevHoder {
        val view = LayoutInflater.from(parent.context)
            .inflate(com.brivaro.doorbell.R.layout.item_cloud_dev_layout, parent, false)
        return CloudDevHoder(view)
    }

    override fun getItemCount(): Int = devices!!.size



    private fun bindRoleIcon(hoder: CloudDevHoder, role: Int) {
        // For roles where isOutdoorDeviceType is true, the lock icon is the default, and roles 71,
        // 24001, 24002 and 24003 replace it. All other roles get the t1 icon directly.
        if (PictureUtils.getInstance().isOutdoorDeviceType(role)) {
            hoder.logoView.setImageResource(R.mipmap.newui_icloud_lock)
            when (role) {
                71 -> {
                    hoder.logoView.setImageResource(R.mipmap.newui_t1_icloud)
                }
                24001 -> {
                    hoder.logoView.setImageResource(R.mipmap.icloud_animal)
                }
                24002 -> {
                    hoder.logoView.setImageResource(R.mipmap.icloud_animal)
                }
                24003 -> {
                    hoder.logoView.setImageResource(R.mipmap.icloud_animal)
                }
            }
        } else {
            hoder.logoView.setImageResource(R.mipmap.newui_t1_icloud)
        }
    }

    private fun bindNick(hoder: CloudDevHoder, nick: String) {
        hoder!!.nickView.setText(nick)
    }

    private fun bindStatus(hoder: CloudDevHoder, status: String) {
        // A status that matches no branch sets nothing, so a recycled holder keeps the text and
        // color from the row it last showed.
        when (status) {
            "expired" -> {
                hoder.statusView.setText(context.getString(R.string.vip_video_expired))
                hoder.statusView.setTextColor(context.resources.getColor(R.color.common_color_4d7cfe))
            }

            "progress" -> {
                hoder!!.statusView.setText(context.getString(R.string.new_ui_cloud_test))
                hoder!!.statusView.setTextColor(context.resources.getColor(R.color.common_color_4d7cfe))
            }

            "rejected" -> {
                hoder!!.statusView.setText(context.getString(R.string.new_ui_cloud_rejected))
                hoder!!.statusView.setTextColor(context.resources.getColor(R.color.common_color_4d7cfe))
            }

            "pay", "none" -> {
                hoder!!.statusView.setText(context.getString(R.string.new_voice_service_unopen))
                hoder!!.statusView.setTextColor(context.resources.getColor(R.color.common_color_4d7cfe))
            }

            "open" -> {
                hoder!!.statusView.setText(context.getString(R.string.vip_video_opened))
                // Only the opened state uses the grey color; every other matched state uses the
                // blue one.
                hoder!!.statusView.setTextColor(context.resources.getColor(R.color.common_color_666666))
            }
        }
    }

    override fun onBindViewHolder(holder: CloudDevHoder, position: Int) {


        val device = devices!!.get(position)
        val role = device.role
        val nick = device.nick
        val status = device.cloud_status


        bindRoleIcon(holder, role)
        // When cloud_status is null, status binding is skipped, which leaves whatever a recycled
        // holder last displayed.
        if (status != null) {
            bindStatus(holder, status)
        }


        bindNick(holder, nick)


        // Exactly one row, the one matching selectedPosition, gets the orange background; all
        // others are set back to grey, so recycled holders lose a stale highlight.
        if (selectedPosition == position) {
            holder.itemLayout.setBackgroundResource(R.drawable.btn_style_orange)
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.btn_style_gray)
        }






        // The listener receives the position captured at bind time, which stays correct only while
        // the list is not changed without a rebind.
        holder.itemView.setOnClickListener {
            listener!!.onItemClick(position)
        }
    }


    /**
     *   定义ViewHodler
     */
    inner class CloudDevHoder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val logoView = itemView.findViewById<ImageView>(com.brivaro.doorbell.R.id.img_dev_logo)


        val nickView = itemView.findViewById<TextView>(com.brivaro.doorbell.R.id.tv_dev_nick)

        val statusView = itemView.findViewById<TextView>(com.brivaro.doorbell.R.id.tv_dev_status)

        val itemLayout = itemView.findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.rel_item)


    }

    /**
     *  声明点击设备的监听器
     */
    interface OnCloudItemClickListener {
        fun onItemClick(position: Int)
    }


}
