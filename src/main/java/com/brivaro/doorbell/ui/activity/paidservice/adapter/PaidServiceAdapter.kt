/*
 * Binds a RecyclerView of paid-service choices in one of five modes picked by the type string
 * given at construction. "head" shows selectable duration chips from checkTimes, while "cloud",
 * "voice", "voip" and any other value (video) show price cards from plans. onCreateViewHolder and
 * onBindViewHolder test type in the same order, so each mode inflates one layout and casts to the
 * matching holder; the two chains must stay in step or the cast in a bind method throws. Plan
 * cards choose a name formatter and a price layout from continuousAmount, isUsed and totalAmount,
 * and format money through formatAmount. Taps go back through OnItemClickListener with an action
 * code, and head mode also reads the planCode stored by setPlanCode.
 */
package com.brivaro.doorbell.ui.activity.paidservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.bean.PaidBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.paidservice.bean.CheckTimeBean
import app.service.PaidServiceFormatter

/**
 * Nothing here reassigns type, and getItemViewType is not overridden, so every row of one adapter
 * uses the same holder class and one adapter never mixes duration chips with plan cards.
 */
class PaidServiceAdapter(
    private var context: Context?,
    private var plans: List<PaidBean.ServicePlansBean>?,
    private var checkTimes: List<CheckTimeBean>?,
    private var type: String,
    private var listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Defaults to 0, which isPeriodCode rejects, so head rows show the day-count text until
     * setPlanCode supplies one of its codes.
     */
    private var planCode = 0

    /**
     * Compared by equality against type in getItemCount, onBindViewHolder and onCreateViewHolder;
     * the plan modes are matched with literal strings instead.
     */
    private val headType: String = "head";

    /**
     * Head mode counts checkTimes and every other mode counts plans; the list for the active mode
     * must be non-null or the !! throws, while the unused list may be null.
     */
    override fun getItemCount(): Int {
        return if (type == headType) checkTimes!!.size else plans!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any type that is not "head", "cloud", "voice" or "voip" falls through to the video
        // binding, matching the final else in onCreateViewHolder.
        if (type == headType) bindHeadHolder(holder, position)
        else if (type == "cloud") bindCloudPlan(holder, position)
        else if(type == "voice") bindVoicePlan(holder, position)
        else if(type == "voip") bindVoipPlan(holder, position)
        else bindVideoPlan(holder, position)
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun bindHeadHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CloudHeadHolder
        // For a period code, day 1 gives animal_paid_month and day 2 gives animal_paid_year; no
        // other day value sets the text in this branch.
        if (isPeriodCode(planCode)) {
            when (checkTimes!![position].day) {
                1 -> holder.timesText.text =
                    context!!.getString(R.string.animal_paid_month)

                2 -> holder.timesText.text =
                    context!!.getString(R.string.animal_paid_year)
            }
        } else {
            // Otherwise every "%s" in the template is replaced, ignoring case, with the day
            // number; for example, day 7 puts "7" where the template had "%s".
            holder.timesText.text = context!!.getString(R.string.icloud_set_meal_day)
                .replace("%s", checkTimes!![position].day.toString(), true)
        }
        // Both the colour and the background are set in each branch, so a recycled row cannot keep
        // the highlight of the item it showed before.
        if (checkTimes!![position].isChoose) {
            holder.timesText.setTextColor(context!!.getColor(R.color.black))
            holder.timesText.background =
                context!!.getDrawable(R.drawable.btn_style_orange_no_slide)
        } else {
            holder.timesText.background = null
            holder.timesText.setTextColor(context!!.getColor(R.color.login_666666))
        }
        // position is captured when the row is bound, so it stays accurate only while the list
        // does not change without a rebind; action 0 marks a duration tap.
        holder.itemView.setOnClickListener { _ ->
            listener.onItemClick(
                position, 0
            )
        }
    }


    @SuppressLint("SetTextI18n")
    private fun bindCloudPlan(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PlanHolder
        var planBean = plans!![position];
        if (planBean.continuousAmount?.toDouble()!! > 0) {
            holder.planName.text = PaidServiceFormatter.getInstance()
                ?.formatServiceLabel(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        } else {
            holder.planName.text = PaidServiceFormatter.getInstance()
                ?.formatServiceDuration(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        }
        // Only when StringUtils.isEmpty returns false is the promo label shown. INVISIBLE rather than GONE keeps
        // its space so rows line up.
        if (!StringUtils.isEmpty(planBean.promoLabel)) {
            holder.promoLabel.text = planBean.promoLabel
            holder.promoLabel.visibility = View.VISIBLE
        } else {
            holder.promoLabel.visibility = View.INVISIBLE
        }
        // There are three price cases. A renewing plan not yet used pays firstAmount with
        // totalAmount struck through. A renewing plan already used pays continuousAmount and
        // strikes totalAmount only when it is above zero. A plan that does not renew pays
        // receiptAmount with totalAmount struck through. For example, continuousAmount "15",
        // isUsed false, firstAmount "9.9" and totalAmount "30" give "9.90" and "¥30.00".
        if (planBean.continuousAmount!!.toDouble() > 0) {
            if (!planBean.isUsed) {
                holder.nextPrice.text =
                    context!!.getString(R.string.paid_service_next_pay).replace(
                        "%s",
                        planBean.continuousAmount.toString(),
                        true
                    )
                holder.payPrice.text = formatAmount(planBean.firstAmount)
                holder.nextPrice.visibility = View.GONE
                holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
            } else {
                holder.payPrice.text = formatAmount(planBean.continuousAmount)
                // totalAmount is parsed without a null or format guard, so a non-numeric value
                // throws here. A zero or negative value hides the struck price instead of showing
                // ¥0.00.
                if (planBean.totalAmount.toDouble() > 0) {
                    holder.deletePrice.visibility = View.VISIBLE
                    holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
                } else {
                    holder.deletePrice.visibility = View.GONE
                }
                holder.nextPrice.visibility = View.GONE
            }
        } else {
            holder.nextPrice.visibility = View.GONE
            holder.payPrice.text = formatAmount(planBean.receiptAmount)
            holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
        }
        // OR-ing keeps the view's other paint flags, and setting the flag again on a recycled view
        // changes nothing, so the struck price is always drawn crossed out.
        val flags: Int = holder.deletePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.deletePrice.paintFlags = flags
        // favoriteSize is substituted, through its toString form, for each "%s" in the storage
        // template.
        holder.sendStorage.text =
            context!!.getString(R.string.paid_service_send_storage).replace(
                "%s", planBean.favoriteSize.toString(), true
            )
        // isCheck is only read; nothing in this adapter sets it, so the orange highlight moves
        // only when the beans change and the rows are rebound.
        if (planBean.isCheck) {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_orange)
        } else {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_gray)
        }
        // Action 1 tells the listener that a cloud plan card was tapped.
        holder.itemView.setOnClickListener { _ ->
            listener.onItemClick(
                position, 1
            )
        }
    }

    /**
     * Holder for head mode. Its layout must contain tv_cloud_times; otherwise the null from
     * findViewById fails the non-null property at construction.
     */
    private class CloudHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timesText: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_cloud_times)

    }

    /**
     * Views of item_paid_cloud_layout, looked up once when the holder is created rather than on
     * each bind.
     */
    private class PlanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val planName: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_plan_name)
        val payPrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_pay_price)
        val deletePrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_delete_price)
        val nextPrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_next_price)
        val sendStorage: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_send_storage)
        val promoLabel: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_promolable)
        val planRoot: LinearLayout = itemView.findViewById(com.brivaro.doorbell.R.id.lin_plan_root)
    }

    /**
     * Shared by the voice and voip modes, which both inflate item_paid_voice_layout; tv_voice_hint
     * carries the call-limit text.
     */
    private class VoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val planName: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_plan_name)
        val payPrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_pay_price)
        val deletePrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_delete_price)
        val nextPrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_next_price)
        val voiceHint: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_voice_hint)
        val promoLabel: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_promolable)
        val planRoot: LinearLayout = itemView.findViewById(com.brivaro.doorbell.R.id.lin_plan_root)
    }

    /**
     * Follows the same naming and price rules as bindCloudPlan. It differs only in filling
     * voiceHint with callLimit and the voice month hint in place of the storage line, and in
     * reporting action 3.
     */
    @SuppressLint("SetTextI18n")
    private fun bindVoicePlan(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VoiceHolder
        var planBean = plans!![position];
        if (planBean.continuousAmount?.toDouble()!! > 0) {
            holder.planName.text = PaidServiceFormatter.getInstance()
                ?.formatServiceLabel(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        } else {
            holder.planName.text = PaidServiceFormatter.getInstance()
                ?.formatServiceDuration(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        }
        if (!StringUtils.isEmpty(planBean.promoLabel)) {
            holder.promoLabel.text = planBean.promoLabel
            holder.promoLabel.visibility = View.VISIBLE
        } else {
            holder.promoLabel.visibility = View.INVISIBLE
        }
        if (planBean.continuousAmount!!.toDouble() > 0) {
            if (!planBean.isUsed) {
                holder.nextPrice.text =
                    context!!.getString(R.string.paid_service_next_pay).replace(
                        "%s",
                        planBean.continuousAmount.toString(),
                        true
                    )
                holder.payPrice.text = formatAmount(planBean.firstAmount)
                holder.nextPrice.visibility = View.GONE
                holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
            } else {
                holder.payPrice.text = formatAmount(planBean.continuousAmount)
                if (planBean.totalAmount.toDouble() > 0) {
                    holder.deletePrice.visibility = View.VISIBLE
                    holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
                } else {
                    holder.deletePrice.visibility = View.GONE
                }
                holder.nextPrice.visibility = View.GONE
            }
        } else {
            holder.nextPrice.visibility = View.GONE
            holder.payPrice.text = formatAmount(planBean.receiptAmount)
            holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
        }
        val flags: Int = holder.deletePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.deletePrice.paintFlags = flags
        // No separator is added, so the number runs straight into the hint text; any spacing has
        // to come from the string resource.
        holder.voiceHint.text = planBean.callLimit.toString() + context?.getString(R.string.item_voice_tc_month_hint)
        if (planBean.isCheck) {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_orange)
        } else {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_gray)
        }
        holder.itemView.setOnClickListener { _ ->
            listener.onItemClick(
            position, 3
        )}
    }

    /**
     * Same as bindVoicePlan except that the hint resource is item_voip_tc_month_hint. It casts to
     * VoiceHolder because onCreateViewHolder builds one for voip as well as voice.
     */
    @SuppressLint("SetTextI18n")
    private fun bindVoipPlan(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VoiceHolder
        var planBean = plans!![position];
        if (planBean.continuousAmount?.toDouble()!! > 0) {
            holder.planName.text = PaidServiceFormatter.getInstance()
                ?.formatServiceLabel(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        } else {
            holder.planName.text = PaidServiceFormatter.getInstance()
                ?.formatServiceDuration(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        }
        if (!StringUtils.isEmpty(planBean.promoLabel)) {
            holder.promoLabel.text = planBean.promoLabel
            holder.promoLabel.visibility = View.VISIBLE
        } else {
            holder.promoLabel.visibility = View.INVISIBLE
        }
        if (planBean.continuousAmount!!.toDouble() > 0) {
            if (!planBean.isUsed) {
                holder.nextPrice.text =
                    context!!.getString(R.string.paid_service_next_pay).replace(
                        "%s",
                        planBean.continuousAmount.toString(),
                        true
                    )
                holder.payPrice.text = formatAmount(planBean.firstAmount)
                holder.nextPrice.visibility = View.GONE
                holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
            } else {
                holder.payPrice.text = formatAmount(planBean.continuousAmount)
                if (planBean.totalAmount.toDouble() > 0) {
                    holder.deletePrice.visibility = View.VISIBLE
                    holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
                } else {
                    holder.deletePrice.visibility = View.GONE
                }
                holder.nextPrice.visibility = View.GONE
            }
        } else {
            holder.nextPrice.visibility = View.GONE
            holder.payPrice.text = formatAmount(planBean.receiptAmount)
            holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
        }
        val flags: Int = holder.deletePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.deletePrice.paintFlags = flags
        holder.voiceHint.text = planBean.callLimit.toString() + context?.getString(R.string.item_voip_tc_month_hint)
        if (planBean.isCheck) {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_orange)
        } else {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_gray)
        }
        // Voip taps report action 3, the same code as voice and video, so the action alone does
        // not tell these modes apart.
        holder.itemView.setOnClickListener { _ ->
            listener.onItemClick(
            position, 3
        )}
    }

    /**
     * Holds the same views as VoiceHolder under the same ids, but is built from
     * item_paid_video_layout.
     */
    private class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val planName: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_plan_name)
        val payPrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_pay_price)
        val deletePrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_delete_price)
        val nextPrice: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_next_price)
        val voiceHint: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_voice_hint)
        val promoLabel: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_promolable)
        val planRoot: LinearLayout = itemView.findViewById(com.brivaro.doorbell.R.id.lin_plan_root)
    }

    /**
     * Unlike the other plan modes, the formatted duration goes into voiceHint and planName shows
     * planBean.subject. Pricing, strike-through, selection and action 3 match bindVoicePlan.
     */
    @SuppressLint("SetTextI18n")
    private fun bindVideoPlan(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VideoHolder
        var planBean = plans!![position];
        if (planBean.continuousAmount?.toDouble()!! > 0) {
            holder.voiceHint.text = PaidServiceFormatter.getInstance()
                ?.formatServiceLabel(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        } else {
            holder.voiceHint.text = PaidServiceFormatter.getInstance()
                ?.formatServiceDuration(context, planBean.lengthUnit, planBean.length, planBean.freeLength)
        }
        holder.planName.text = planBean.subject
        if (!StringUtils.isEmpty(planBean.promoLabel)) {
            holder.promoLabel.text = planBean.promoLabel
            holder.promoLabel.visibility = View.VISIBLE
        } else {
            holder.promoLabel.visibility = View.INVISIBLE
        }
        if (planBean.continuousAmount!!.toDouble() > 0) {
            if (!planBean.isUsed) {
                holder.nextPrice.text =
                    context!!.getString(R.string.paid_service_next_pay).replace(
                        "%s",
                        planBean.continuousAmount.toString(),
                        true
                    )
                holder.payPrice.text = formatAmount(planBean.firstAmount)
                holder.nextPrice.visibility = View.GONE
                holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
            } else {
                holder.payPrice.text = formatAmount(planBean.continuousAmount)
                if (planBean.totalAmount.toDouble() > 0) {
                    holder.deletePrice.visibility = View.VISIBLE
                    holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
                } else {
                    holder.deletePrice.visibility = View.GONE
                }
                holder.nextPrice.visibility = View.GONE
            }
        } else {
            holder.nextPrice.visibility = View.GONE
            holder.payPrice.text = formatAmount(planBean.receiptAmount)
            holder.deletePrice.text = "¥" + formatAmount(planBean.totalAmount)
        }
        val flags: Int = holder.deletePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.deletePrice.paintFlags = flags
        if (planBean.isCheck) {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_orange)
        } else {
            holder.planRoot.setBackgroundResource(R.drawable.btn_style_gray)
        }
        holder.itemView.setOnClickListener { _ ->
            listener.onItemClick(
            position, 3
        )}
    }


    /**
     * Turns a numeric string into two decimals with String.format, which uses the default locale,
     * so the separator can be a comma on some devices. For example, "9.9" gives "9.90" and "30"
     * gives "30.00". Null, "" or "abc" give the literal "Invalid input", which then appears in the
     * price view, after "¥" for struck prices.
     */
    private fun formatAmount(amount: String?): String {
        if (amount == null || amount.isEmpty()) {
            return "Invalid input"
        }

        return try {
            val number = amount.toDouble()
            String.format("%.2f", number)
        } catch (e: NumberFormatException) {
            "Invalid input"
        }
    }


    /**
     * Callback for row taps; position is the adapter position at the time the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, action: Int) // Action: 0 - duration head, 1 - cloud plan, 3 - voice, voip or video plan
    }

    // Plan codes whose durations are shown as month or year
    private fun isPeriodCode(code: Int): Boolean {
        // Only these three exact values count; any other code, including the default 0, gives the
        // day-count label.
        return code == 24002
                || code == 24001
                || code == 24003
    }

    /**
     * viewType is ignored because getItemViewType is not overridden. The layout comes from type
     * alone, checked in the same order as onBindViewHolder, and inflating with attachToRoot false
     * leaves RecyclerView to add the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (type == headType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.brivaro.doorbell.R.layout.item_paid_cloud_head_layout, parent, false)
            CloudHeadHolder(view)
        } else if (type == "cloud") {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(com.brivaro.doorbell.R.layout.item_paid_cloud_layout, parent, false)
            PlanHolder(view)
        } else if(type == "voice") {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(com.brivaro.doorbell.R.layout.item_paid_voice_layout, parent, false)
            VoiceHolder(view)
        } else if(type == "voip") {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(com.brivaro.doorbell.R.layout.item_paid_voice_layout, parent, false)
            VoiceHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(com.brivaro.doorbell.R.layout.item_paid_video_layout, parent, false)
            VideoHolder(view)
        };
    }

    /**
     * Only rows bound after this call see the new code; rows already on screen keep their labels
     * until the adapter is notified of a change.
     */
    fun setPlanCode(code: Int) {
        planCode = code
    }
}
