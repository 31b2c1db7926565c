/*
 * View holder for one plan card. bind fills the card from a ServicePlansBean: a highlighted or
 * plain background from the bean's own select flag, an optional promo label, a title built from
 * the plan's length and unit, a call-limit line in voice mode, and both prices, with a trailing
 * ".00" removed. Clicks and default-choice reports go to the hosting context. That context must be
 * a CloudServiceActivity, or a VoiceTelServiceActivity when voice mode reaches the voice calls.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service.hodler;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.ui.activity.cloud_storage_service.view.CloudServiceActivity;
import com.brivaro.doorbell.ui.activity.voice_tel_service.VoiceTelServiceActivity;

import app.log.ToastLog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.util.StringUtils2;

public class SelMealHolderHorizontal extends RecyclerView.ViewHolder {
    private final Context  context;
    public        TextView title;
    public        TextView total;
    public        RelativeLayout background;
    public        TextView       promotedTag;
    public        RelativeLayout promotedTagParent;
    public        TextView discountTotal;
    private final String tag = "SelMealHolderHorizontal";
    public        TextView      time;

    public SelMealHolderHorizontal(View itemView, Context context) {
        super(itemView);
        this.context = context;
        title = itemView.findViewById(R.id.tv_tc_title);
        time = itemView.findViewById(R.id.tv_tc_time);
        background = itemView.findViewById(R.id.rl_sel_meal_bg_parent);
        promotedTagParent = itemView.findViewById(R.id.rl_set_meal_promoted_tag_parent);
        promotedTag = itemView.findViewById(R.id.set_meal_promoted_tag);
        discountTotal = itemView.findViewById(R.id.set_meal_discount_total);
        total = itemView.findViewById(R.id.set_meal_total);
    }

    /**
     * Builds the voice-mode title. Month lengths 1, 3, 6 and 12 each have a fixed string. 9 reuses
     * the season string with 9 / 3 = 3, and 2, 4, 5, 7, 8, 10 and 11 are formatted into a month
     * string. Other month lengths and unknown units give an empty title, and a null unit throws.
     */
    private String getLengthLabel(String lengthUnit, int length) {
        String lengthStr = "";
        if (lengthUnit.equals("month")) {
            if (length == 1) {
                lengthStr = context.getString(com.brivaro.doorbell.R.string.item_voice_tc_month);
            } else if (length == 2 || length == 4 || length == 5 || length == 7
                    || length == 8 || length == 10 || length == 11) {
                lengthStr = String.format(context.getString(com.brivaro.doorbell.R.string.new_voice_month_time_tc), length);
            } else if (length == 3) {
                lengthStr = context.getString(com.brivaro.doorbell.R.string.new_voice_jd_tc);
            } else if (length == 6) {
                lengthStr = context.getString(com.brivaro.doorbell.R.string.new_voice_half_year_tc);
            } else if (length == 9) {
                lengthStr = String.format(context.getString(com.brivaro.doorbell.R.string.new_voice_jd_tc1), length / 3);
            } else if (length == 12) {
                lengthStr = context.getString(com.brivaro.doorbell.R.string.new_voice_year_tc);
            }
        } else if (lengthUnit.equals("year")) {
            // Year and season show the length as counted in their own unit: a year plan with
            // length 2 shows 2, and a season plan with length 2 shows 2.
            lengthStr = String.format(context.getString(com.brivaro.doorbell.R.string.new_voice_year_tc1), length);
        } else if (lengthUnit.equals("season")) {
            lengthStr = String.format(context.getString(com.brivaro.doorbell.R.string.new_voice_jd_tc1), length);
        } else if (lengthUnit.equals("day")) {
            // Day plans show the length as a number of days.
            lengthStr = String.format(context.getString(com.brivaro.doorbell.R.string.new_voice_day_tc), length);
        }
        return lengthStr;
    }

    public void bind(final List filteredLst, int position, String selectedPlanId, int itemIndex, int selectedPosition, final boolean isVoice) {
        // With no plans the views keep whatever an earlier bind put in them.
        if (filteredLst.isEmpty()) {
            ToastLog.logDebug(tag, " 数据为空 拦截执行 ");
            return;
        }

        // The highlight comes from the bean's own select flag, not from selectedPlanId.
        boolean isSelected = ((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).isSelect();

        final String planId = ((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getPlanId();
        if (isSelected) {
            background.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_orange_slide);
        } else {
            background.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_gray_slide);
        }

        // With no plan chosen yet, the first item of the first group is reported as the default choice
        if (StringUtils.isBlank(selectedPlanId)) {
            // Only the first card of the first group reports a default. On the first tab, only the
            // cloud screen is told. On other tabs, the voice or cloud screen is told, passing
            // false as the second argument, where a tap passes true.
            if (itemIndex == 0 && position == 0) {
                if (selectedPosition == 0) {
                    if (!isVoice) {
                        ((CloudServiceActivity) context).onSetMealClick(planId, false);
                    }

                } else {
                    if (isVoice) {
                        ((VoiceTelServiceActivity) context).selectPlan(planId, false);
                    } else {
                        ((CloudServiceActivity) context).onPopupPlanClick(planId, false);
                    }
                }

            }

        }

        if (StringUtils.isNotBlank(((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getPromoLabel())) {
            promotedTagParent.setVisibility(View.VISIBLE);
            promotedTag.setText(((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getPromoLabel());
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so cards with and without a
            // promo label keep the same layout.
            promotedTagParent.setVisibility(View.INVISIBLE);
        }
        int length = ((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getLength();
        String lengthUnit = ((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getLengthUnit();
        if (isVoice) {
            title.setText(getLengthLabel(lengthUnit, length));
            time.setVisibility(View.VISIBLE);
            int callLimit = ((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getCallLimit();

            // A call limit of zero or less leaves the text as the layout or an earlier bind set
            // it.
            if (callLimit > 0) {
                time.setText(callLimit + context.getString(com.brivaro.doorbell.R.string.item_voice_tc_month_hint));
            }

        } else {
            // Outside voice mode the title is the length joined with the unit text from
            // DoorbellUtils, for example 3 with the text for "month".
            String lengthStr = length + DoorbellUtils.getDateUnit(lengthUnit);
            title.setText(lengthStr);
            time.setVisibility(View.GONE);

        }

        String priceOrigin = ((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getUserReceiptAmount();
        String priceCheck = "";
        // For example, "30.00" becomes "30", while "29.90" stays unchanged; a blank or null price
        // passes through as it is.
        if (StringUtils.isNotBlank(priceOrigin) && priceOrigin.contains(".00")) {
            priceCheck = priceOrigin.substring(0, priceOrigin.length() - 3);

        } else {
            priceCheck = priceOrigin;

        }
        discountTotal.setText(priceCheck);

        String origin = ((ServicePlanDetailsBean.ServicePlansBean) filteredLst.get(position)).getUserTotalAmount();
        String check = "";
        if (StringUtils.isNotBlank(origin) && origin.contains(".00")) {
            check = origin.substring(0, origin.length() - 3);

        } else {
            check = origin;

        }
        // The full price is shown struck through. The flag is OR-ed in, so binding the same card
        // again leaves it unchanged.
        total.setText(StringUtils2.format(context.getResources().getString(com.brivaro.doorbell.R.string.icloud_set_meal_money), check));
        total.setPaintFlags(total.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A new listener replaces the old one on each bind and keeps this bind's planId and
        // selectedPosition. It reports with true, unlike the automatic default above.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition == 0) {
                    if (!isVoice) {
                        ((CloudServiceActivity) context).onSetMealClick(planId, true);
                    }

                } else {
                    if (isVoice) {
                        ((VoiceTelServiceActivity) context).selectPlan(planId, true);
                    } else {
                        ((CloudServiceActivity) context).onPopupPlanClick(planId, true);
                    }

                }

            }
        });
    }
}
