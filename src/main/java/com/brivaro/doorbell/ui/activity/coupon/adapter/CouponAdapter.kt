/*
 * Binds a list of coupon beans into RecyclerView rows inflated from the coupon item layout. Each
 * ViewHolder looks up its child views once and exposes them through getters. onBindViewHolder
 * fills those views from the bean at the given position. It switches between a use label and a
 * status image according to the bean's status, and forwards row taps to the supplied listener.
 */
package com.brivaro.doorbell.ui.activity.coupon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivaro.doorbell.bean.CouponListBean
import com.brivaro.doorbell.R

import app.ui.OnItemClickListener

/**
 * Holds the context used for inflation and string lookup, a list it only reads, and the listener
 * that receives row clicks.
 */
class CouponAdapter(private var context: Context,
                    private var list: List<CouponListBean.ListBean>,
                    private val clickListener: OnItemClickListener) : RecyclerView.Adapter<CouponAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val title = holder.getTitleView()
        val num = holder.getNumView()
        val time = holder.getTimeView()

        title?.text = list?.get(position)?.name

        // The reduction is scaled by ten for display; for example, a reduction of 0.75 gives 7.5.
        val discount = list[position].reduction * 10

        // A whole product drops its fraction, so 0.5 times ten shows as 5 rather than 5.0; any
        // other value is printed as is.
        var discountText: String = if (discount % 1.0 == 0.0) {
            discount.toInt().toString()
        } else {
            discount.toString()
        }

        num?.text = discountText
        // The validity text is the start date, then the localized separator string, then the end
        // date.
        time?.text = list?.get(position)?.startDate + context.getString(R.string.pay_time_to) + list?.get(position)?.endDate


        // Any non-zero status hides the use label and shows the overlay view and status image; a
        // status other than 1, 2 or 3 sets no image, so the holder keeps whatever image it last
        // showed.
        if (list?.get(position)?.status != 0) {
            holder.getUseView()?.visibility = View.GONE
            holder.getCouponView()?.visibility = View.VISIBLE
            holder.getImageView()?.visibility = View.VISIBLE
            when (list?.get(position)?.status) {
                1 -> {
                    //已过期
                    holder.getImageView()?.setImageResource(R.mipmap.coupon_expir)
                }
                2 -> {
                    holder.getImageView()?.setImageResource(R.mipmap.coupon_expird)
                }
                3 -> {
                    //不在有效期
                    holder.getImageView()?.setImageResource(R.mipmap.coupon_is_not_in)
                }
            }
        } else {
            // Both branches set all three views, so a recycled row never carries over visibility
            // from its previous item.
            holder.getUseView()?.visibility = View.VISIBLE
            holder.getCouponView()?.visibility = View.GONE
            holder.getImageView()?.visibility = View.GONE
        }

        // The listener gets the clicked row view and the position captured when this row was
        // bound.
        holder.itemView.setOnClickListener {
            clickListener.onItemClick(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's root params apply.
        val view = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_coupon_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }


    /**
     * Looks up each child view once when the holder is created, so repeated binds reuse the
     * references; a field is null if the inflated layout lacks that id.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val typeView: TextView?
        private val numView: TextView?
        private val titleView: TextView?
        private val timeView: TextView?
        private val useView: TextView?
        private val couponView: View?
        private val imageView: ImageView?


        init {

            typeView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_coupon_type)
            numView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_coupon_num)
            titleView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_coupon_title)
            timeView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_coupon_time)
            useView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_coupon_use)
            couponView = itemView.findViewById(com.brivaro.doorbell.R.id.view_coupon)
            imageView = itemView.findViewById(com.brivaro.doorbell.R.id.img_coupon_use)
        }


        fun getImageView(): ImageView? {
            return imageView
        }

        fun getNumView(): TextView? {
            return numView
        }

        fun getTimeView(): TextView? {
            return timeView
        }

        fun getTitleView(): TextView? {
            return titleView
        }

        fun getUseView(): TextView? {
            return useView
        }

        fun getCouponView(): View? {
            return couponView
        }
    }
}
