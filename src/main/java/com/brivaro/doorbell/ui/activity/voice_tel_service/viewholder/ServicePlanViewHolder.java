/*
 * Binds one selectable service-plan card in a RecyclerView. bindData reads the plan at a position
 * and shows its duration with a localized unit, its call limit, its paid amount, a struck-through
 * original amount and an optional promo label. It then highlights the card whose position equals
 * selectPosition. Clicking the card reports onItemClick(position, 2, 0) to the listener.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.viewholder;

import listener.ClickListener;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.util.EmptyChecker;
import app.util.StringUtils2;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ServicePlanViewHolder extends RecyclerView.ViewHolder {
	private final String logTag = "ServiceUsageScenarioViewHolder";

	TextView durationText, timesText, receiptAmountText, totalAmountText, promoLabel;
	RelativeLayout backgroundLayout; //背景样式
	private final Activity activity;
	private final ClickListener listener;

	/**
	 * When the view is null, the plan layout is inflated and used as the item view and for the
	 * lookups.
	 */
	public ServicePlanViewHolder(Activity activity, View view, final ClickListener clickListener) {
		super(view != null ? view : LayoutInflater.from(activity).inflate(R.layout.stub_sell_plan_item_layout, null));

		this.activity = activity;
		this.listener = clickListener;
		View inflatedView = null;

		if (view == null) {
			inflatedView = itemView;
		}

		if (inflatedView != null) {
			view = inflatedView;
		}

		durationText = view.findViewById(R.id.tv_service_duration);
		timesText = (TextView)view.findViewById(R.id.tv_service_times);
		promoLabel = (TextView)view.findViewById(R.id.tv_service_promo_label);
		receiptAmountText = (TextView) view.findViewById(R.id.tv_service_receipt_amount);
		totalAmountText = (TextView) view.findViewById(R.id.tv_service_total_amount);

		backgroundLayout = view.findViewById(R.id.rl_sell_plan_bg_style);
	}

	public void bindData(List list, int i,int selectPosition) {
		List<ServicePlanDetailsBean.ServicePlansBean> servicePlansBean = list;
		final int position = i;
		if (servicePlansBean != null && servicePlansBean.size() > 0) {
			// position must be a valid index into the list, or get throws
			// IndexOutOfBoundsException.
			ServicePlanDetailsBean.ServicePlansBean bean = servicePlansBean.get(position);
			// An empty bean skips all text binding, but the background style and the click
			// listener below are still applied.
			if (EmptyChecker.isEmpty(bean)) {
				ToastLog.logDebug(logTag," setData() servicePlansBean is null... ");
			} else {
				int duration = bean.getLength();//服务时长
				String lengthUnit = bean.getLengthUnit();//单位
				int voiceCount = bean.getCallLimit();//服务周期内,语音呼叫的最大限制次数
				String receiptAmount = bean.getUserReceiptAmount(); //当前的实收金额
				String totalAmount = bean.getUserTotalAmount(); //原有费用金额
				String promoLabelStr = bean.getPromoLabel(); // 优惠标签
				// Only a non-blank unit is converted by DoorbellUtils.getDateUnit; a blank one is
				// appended to the duration unchanged.
				if (StringUtils.isNotBlank(lengthUnit)) {
					lengthUnit = DoorbellUtils.getDateUnit(lengthUnit);
				}
				durationText.setText(duration+lengthUnit);
				// Puts the call count into the localized limit-times string through
				// StringUtils2.format.
				timesText.setText(StringUtils2.format(activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_call_service_limit_times), String.valueOf(voiceCount)));

				receiptAmountText.setText(receiptAmount);  //实算金额

				// A blank original amount is GONE; a parsed value of 0 or less, such as "0.00", is
				// INVISIBLE and keeps its space; a positive one, such as "29.9", is VISIBLE.
				// Non-numeric text throws NumberFormatException.
				if (StringUtils.isNotBlank(totalAmount)) {
					if (Float.parseFloat(totalAmount) <= 0) {
						totalAmountText.setVisibility(View.INVISIBLE);
					} else {
						totalAmountText.setVisibility(View.VISIBLE);
					}
				} else {
					totalAmountText.setVisibility(View.GONE);
				}

				totalAmountText.setText(totalAmount);
				// The OR keeps the existing paint flags and adds strike-through.
				totalAmountText.setPaintFlags(totalAmountText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //添加中间的横线

				if (StringUtils.isNotBlank(promoLabelStr)) {
					promoLabel.setVisibility(View.VISIBLE);
				} else {
					promoLabel.setVisibility(View.GONE);
				}

				promoLabel.setText(promoLabelStr);
			}

			ToastLog.logDebug(logTag," setData() position: ", position, " selectPosition: ", selectPosition);

			// Only the card at selectPosition gets the selected border, and every other card gets
			// the default border.
			if (position == selectPosition) {
				backgroundLayout.setBackgroundResource(com.brivaro.doorbell.R.drawable.voice_plan_border_select_state_layout);
			} else {
				backgroundLayout.setBackgroundResource(com.brivaro.doorbell.R.drawable.voice_plan_border_def_state_layout);
			}

			backgroundLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position, 2, 0);
				}
			});

		} else {
			ToastLog.logDebug(logTag, " setData() servicePlanDetailsBeanServicePlans is null... ");
		}
	}
}
