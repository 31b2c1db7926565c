/*
 * Shows voice-call service plans in a RecyclerView, binding each row from a
 * ServicePlanDetailsBean.ServicePlansBean at that position. formatLengthLabel maps the plan's
 * length unit and count to a localized title. The rest of the row shows the promo label, call
 * limit, paid price and a struck-through full price, on an orange or gray background depending on
 * selection. Row taps go to the hosting VoiceTelServiceActivity, and setItems swaps the whole list
 * and redraws every row.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.bean.ServicePlanDetailsBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.voice_tel_service.VoiceTelServiceActivity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VoiceTcAdapter extends RecyclerView.Adapter<VoiceTcAdapter.ViewHolder> {
    private final Context context;

    /**
     * Raw list whose elements must be ServicePlansBean, since onBindViewHolder casts each one. It
     * must be non-null because getItemCount calls size on it.
     */
    private List items;

    public VoiceTcAdapter(Context context, List items) {
        this.context = context;

        this.items = items;
    }

    @NonNull
    @Override
    public VoiceTcAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_new_voice_tc_choose_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ServicePlanDetailsBean.ServicePlansBean bean = (ServicePlanDetailsBean.ServicePlansBean) items.get(position);

        // getLengthUnit must not return null, because formatLengthLabel calls equals on it.
        holder.titleView.setText(formatLengthLabel(bean.getLengthUnit(), bean.getLength()));

        //优惠标签
        if (StringUtils.isNotEmpty(bean.getPromoLabel())) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(bean.getPromoLabel());
        }else {
            // Holders are recycled, so the label must be hidden explicitly; otherwise a row with
            // no label would keep the previous row's label.
            holder.labelView.setVisibility(View.GONE);
        }

        // Both branches set the background, so a recycled holder never keeps a stale highlight.
        if (bean.isSelect()) {
            holder.chooseLayout.setBackgroundResource(R.drawable.btn_orange_slide);
        }else {
            holder.chooseLayout.setBackgroundResource(R.drawable.btn_gray_slide);
        }

        holder.timeView.setText(bean.getCallLimit() + context.getString(R.string.item_voice_tc_month_hint));

        holder.priceView.setText(bean.getUserReceiptAmount());
        holder.defaultPriceView.setText("¥" + bean.getUserTotalAmount());
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, which crosses
        // out the full price; doing it on every bind keeps recycled views consistent.
        holder.defaultPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The click casts context to VoiceTelServiceActivity, which throws ClassCastException for
        // any other context. It reports the position captured at bind time, plus fixed arguments 2
        // and 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VoiceTelServiceActivity) context).onItemClick(position, 2, 0);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;

        private final TextView titleView;

        private final TextView timeView;

        private final TextView priceView;

        private final TextView defaultPriceView;

        private final RelativeLayout chooseLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            chooseLayout = itemView.findViewById(com.brivaro.doorbell.R.id.rel_choose_tc);
            labelView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_voice_lable);
            titleView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_tc_title);
            timeView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_tc_time);
            priceView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_voice_price);
            defaultPriceView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_voice_price_default);
        }
    }

    /**
     * Returns the plan length label for the given unit and count, or an empty string when no case
     * matches. For example, "month" with 9 gives the season label with 3, and "year" with 2 gives
     * 2.
     */
    private String formatLengthLabel(String type, int length) {
        //10天  / 3个月  / 4个季节  / 3年
        if (type.equals("month")) {
            // 1, 3, 6 and 12 months have their own labels with no number, and 9 is shown as
            // seasons. The other counts up to 11 use the month format, while 0, negatives and
            // values above 12 fall through to the final empty string.
            if (length == 1) {
                return context.getString(R.string.item_voice_tc_month);
            }else if (length == 3) {
                return context.getString(R.string.new_voice_jd_tc);
            }else if (length == 6) {
                return context.getString(R.string.new_voice_half_year_tc);
            }else if (length == 12) {
                return context.getString(R.string.new_voice_year_tc);
            }else if (length == 2 || length == 4 || length == 5 || length == 7 || length == 8 || length == 10|| length == 11) {
                return String.format(context.getString(R.string.new_voice_month_time_tc), length);
            } else if (length == 9 ) {
                return String.format(context.getString(R.string.new_voice_jd_tc1), length / 3);
            }
        }else if (type.equals("year")) {
            // The year, season and day units pass the count straight into their format strings
            // with no range check.
            return String.format(context.getString(R.string.new_voice_year_tc1), length);
        }else if (type.equals("season")) {
            return String.format(context.getString(R.string.new_voice_jd_tc1), length);
        }else if (type.equals("day")) {
            return String.format(context.getString(R.string.new_voice_day_tc), length);
        }
        return "";
    }


    /**
     * 数据集填充
     * @param items 数据集合
     */
    public void setItems(List items) {
        this.items = items;
        // Rebinds every visible row, because no finer change set is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
