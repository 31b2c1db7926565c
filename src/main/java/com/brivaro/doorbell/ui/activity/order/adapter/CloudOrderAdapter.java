/*
 * Shows cloud-service orders in a RecyclerView, either paid orders or unpaid ones according to
 * orderType. setPayInList and setPayOutList replace a list and redraw every row; getItemCount and
 * getItemViewType read orderType to pick the active list and row kind. getItemViewType stores its
 * result in the shared field currentItemType, and onCreateViewHolder and onBindViewHolder branch
 * on that field instead of their own arguments. Binding builds a title from the service name,
 * length and unit and fills the row's text views. Taps open CloudOrderDetailActivity, or, on an
 * unpaid row's pay button, go to the OnPayOutClickListener.
 */
package com.brivaro.doorbell.ui.activity.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.doorbell.util.DoorbellUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.brivaro.doorbell.bean.OrderListPayInBean;
import com.brivaro.doorbell.bean.OrderListPayOutBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.order.CloudOrderDetailActivity;

import app.log.ToastLog;

import app.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CloudOrderAdapter";
    /**
     * Parses validStart and validEnd; parse reads only a leading year-month-day and ignores
     * trailing text, and a string not starting with that throws ParseException, which bind
     * catches.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Receives the unpaid order whose pay button was tapped.
     */
    public interface OnPayOutClickListener{
        void onPayOutClick(OrderListPayOutBean.ListBean listBean);
    }

    private final boolean hasHeader = false;
    private Context context = null;
    /**
     * 1 selects the paid list; any other value selects the unpaid list.
     */
    private int orderType = 1;
    /**
     * Raw lists: elements are cast to the matching ListBean type only at bind time, so a list of
     * another element type fails with ClassCastException there.
     */
    private List payInList = new ArrayList<OrderListPayInBean.ListBean>();
    private List payOutList = new ArrayList<OrderListPayOutBean.ListBean>();
    private final int itemTypeLoading = 0;
    private final int itemTypePayIn = 1;
    private final int itemTypePayOut = 2;
    /**
     * Written by getItemViewType and read by onCreateViewHolder and onBindViewHolder, so row
     * creation and binding follow the latest orderType check.
     */
    private int currentItemType = itemTypePayIn;
    private OnPayOutClickListener listener = null;

    @SuppressLint("SimpleDateFormat")
    public CloudOrderAdapter(Context context, int orderType) {
        this.context = context;
        this.orderType = orderType;
    }

    /**
     * 根据日期和购买时长来编辑显示内容
     * @param unit 时长单位: 日、月、季、年
     * @param duration 购买的时长
     * @return 对应日历时间
     */
    private String formatDuration(String unit, int duration){

        // "month" below 999 formats vip_month with the count, and 999 or more gives the forever
        // text; "year" and "season" divide the length by 12 and 3, so ("year", 24) formats 2 and
        // ("season", 7) formats 2 by integer division; "day" passes the count through; any other
        // unit yields an empty string, and a null unit throws NullPointerException.
        return unit.equals("month") ? ((duration < 999) ? String.format(context.getString(R.string.vip_month), duration) : context.getString(R.string.vip_all_order_day_forver)) :
                (unit.equals("year") ? String.format(context.getString(R.string.vip_year), duration / 12) :
                        (unit.equals("season") ? String.format(context.getString(R.string.vip_season), duration / 3) :
                                (unit.equals("day") ? String.format(context.getString(R.string.vip_day), duration) : "")))
                ;
    }

    /**
     * Stores the caller's list reference as given and rebinds all rows, so later changes to that
     * list show up on the next bind.
     */
    public void setPayInList(List payInList) {
        this.payInList = payInList;
        this.notifyDataSetChanged();
    }

    public void setPayOutList(List payOutList) {
        this.payOutList = payOutList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (orderType == 1) {
            return (payInList != null? payInList.size():0);
        } else {
            return (payOutList != null? payOutList.size():0);
        }
    }

    @Override
    public int getItemViewType(int viewType) {
        // Both arms of each inner check pick the same type, so the result depends only on
        // orderType: 1 gives the paid row type, anything else the unpaid type.
        if(orderType == 1){
            if(payInList.size() != 0){
                currentItemType = itemTypePayIn;
            }else{
                currentItemType = itemTypePayIn;
            }
        }else{
            if(payOutList.size() != 0){
                currentItemType = itemTypePayOut;
            } else{
                currentItemType = itemTypePayOut;
            }
        }
        return currentItemType;
    }

    /**
     * Unpaid rows call this listener directly when their pay button is tapped, so it must be set
     * before such a tap.
     */
    public void setListener(OnPayOutClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; nothing is redrawn until a list setter or another notify call runs.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder casts below rely on currentItemType matching the kind of holder that
        // onCreateViewHolder made from the same field.
        ToastLog.logDebug(TAG, "订单", currentItemType);
        if (currentItemType == itemTypeLoading) { //上拉加载
            CloudOrderAdapter.LoadingVH itemVH = (CloudOrderAdapter.LoadingVH) holder;
        } else if (currentItemType == itemTypePayIn) {
            CloudOrderAdapter.ContentVHPayIn itemVH = (CloudOrderAdapter.ContentVHPayIn) holder;
            final OrderListPayInBean.ListBean bean = (OrderListPayInBean.ListBean) payInList.get(position);
            // A bean that ObjectUtils treats as empty, such as null, skips binding, and the
            // recycled row keeps whatever it showed before.
            if (ObjectUtils.isEmpty(bean)) {
                return;
            }
            ToastLog.logDebug(TAG, "订单", bean.toString());
            int serviceLength = bean.getServiceLength();
            String lengthUnit = bean.getLengthUnit();

            String title;
            // Voice and voip titles fill a template with the call limit, the length and a unit
            // word from DoorbellUtils; rtc uses the family prefix plus formatDuration; any other
            // name, including null, uses the set-meal template with the rollover days.
            if ("voice".equals(bean.getServiceName())) {
                title = StringUtils2.format(StringUtils.getString(R.string.icloud_order_voice),
                        String.valueOf(bean.getCallLimit()), String.valueOf(serviceLength), DoorbellUtils.getDateUnit(lengthUnit));
            }else if ("voip".equals(bean.getServiceName())) {
                title = StringUtils2.format(StringUtils.getString(R.string.icloud_order_voip),
                        String.valueOf(bean.getCallLimit()), String.valueOf(serviceLength), DoorbellUtils.getDateUnit(lengthUnit));
            }else if ("rtc".equals(bean.getServiceName())) {
                title = context.getString(R.string.vip_family) + formatDuration(lengthUnit, serviceLength);
            } else{
                title = StringUtils2.format(StringUtils.getString(R.string.icloud_opened_set_meal),
                        String.valueOf(bean.getRolloverDay()), String.valueOf(serviceLength), DoorbellUtils.getDateUnit(lengthUnit));
            }

            itemVH.getOrderName().setText(title);

            // Now before validStart shows the waiting text, now after validEnd shows the expired
            // text, and anything between shows active. validEnd is parsed first, and a bad or null
            // string in either field is caught below, leaving the state text unchanged.
            try {
                String endTime = bean.getValidEnd();
                Date endDate = dateFormat.parse(endTime);
                Date today = new Date();
                if (today.compareTo(dateFormat.parse(bean.getValidStart())) < 0) {
                    itemVH.getOrderState().setText(context.getString(R.string.paid_wait_pay));
                } else {
                    if (today.compareTo(endDate) > 0) {
                        itemVH.getOrderState().setText(context.getString(R.string.vip_video_expired));
                    } else {
                        itemVH.getOrderState().setText(context.getString(R.string.pay_active));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            itemVH.getCreateTime().setText(StringUtils.getString(R.string.pay_cloud_time) + bean.getPaymentTime());
            itemVH.getUseTime().setText(context.getResources().getString(R.string.pay_user_time) + bean.getValidStart() + StringUtils.getString(R.string.pay_time_to) + bean.getValidEnd());
            // Same 999-month threshold as formatDuration: such orders show the all-day text in
            // place of the start-to-end range.
            if ("month".equals(lengthUnit) && serviceLength >= 999) {
                itemVH.getUseTime().setText(context.getString(R.string.vip_all_day));
            }
            // The amount is shown as the bean returns it, with the yuan sign prefixed and no
            // rounding.
            itemVH.getPayMoney().setText("￥" + bean.getReceiptAmount());

            itemVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paid rows open the detail screen with the paid bean and false; the unpaid
                    // bean slot is null.
                    CloudOrderDetailActivity.start(context, title, bean, false, null);
                }
            });
        } else if (currentItemType == itemTypePayOut) {
            CloudOrderAdapter.ContentVHPayOut itemVH = (CloudOrderAdapter.ContentVHPayOut) holder;
            final OrderListPayOutBean.ListBean bean = (OrderListPayOutBean.ListBean) payOutList.get(position);
            if (ObjectUtils.isEmpty(bean)) {
                return;
            }
            int serviceLength = bean.getServiceLength();
            String lengthUnit = bean.getLengthUnit();

            // Same title rules as for paid rows.
            String title;
            if ("voice".equals(bean.getServiceName())) {
                title = StringUtils2.format(StringUtils.getString(R.string.icloud_order_voice),
                        String.valueOf(bean.getCallLimit()), String.valueOf(bean.getServiceLength()), DoorbellUtils.getDateUnit(bean.getLengthUnit()));
            }else if ("voip".equals(bean.getServiceName())) {
                title = StringUtils2.format(StringUtils.getString(R.string.icloud_order_voip),
                        String.valueOf(bean.getCallLimit()), String.valueOf(serviceLength), DoorbellUtils.getDateUnit(lengthUnit));
            }else if ("rtc".equals(bean.getServiceName())) {
                title = context.getString(R.string.vip_family) + formatDuration(lengthUnit, serviceLength);
            } else{
                title = StringUtils2.format(StringUtils.getString(R.string.icloud_opened_set_meal),
                        String.valueOf(bean.getRolloverDay()), String.valueOf(bean.getServiceLength()), DoorbellUtils.getDateUnit(bean.getLengthUnit()));
            }

            itemVH.getOrderName().setText(title);

            // Unpaid rows show the creation time where paid rows show the payment time, and they
            // set no state or use-time text.
            itemVH.getCreateTime().setText(context.getResources().getString(R.string.pay_cloud_time) + bean.getCreatedTime());

            itemVH.getPayMoney().setText("￥" + bean.getReceiptAmount());

            // The listener field is read when the button is tapped, not when the row is bound, so
            // a later setListener call also applies to rows already on screen.
            itemVH.getPayButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPayOutClick(bean);
                }
            });

            itemVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unpaid rows pass null for the paid bean, then true and the unpaid bean.
                    CloudOrderDetailActivity.start(context, title, null, true, bean);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; the layout follows currentItemType, which RecyclerView's
        // getItemViewType call for the position has just set.
        if (currentItemType == itemTypeLoading) {
            View footerView = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.footer_layout, viewGroup, false);
            return new CloudOrderAdapter.LoadingVH(footerView);
        } else if (currentItemType == itemTypePayIn) {
            View inView = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_cloud_payin_layout, viewGroup, false);
            return new CloudOrderAdapter.ContentVHPayIn(inView);
        } else {
            View outView = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.item_cloud_payout_layout, viewGroup, false);
            return new CloudOrderAdapter.ContentVHPayOut(outView);
        }
    }

    /**
     * Holder for the footer loading layout; binding it fills nothing.
     */
    public class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View view) {
            super(view);
            return;
        }
    }

    /**
     * Finds the paid row's views once per holder, so binding does no view searches.
     */
    public class ContentVHPayIn extends RecyclerView.ViewHolder {
        private final TextView orderName;
        private final TextView orderState;
        private final TextView payMoney;
        private final TextView createTime;
        private final TextView useTime;
        private final TextView activeText;

        public ContentVHPayIn(View view) {
            super(view);
            orderName = view.findViewById(com.brivaro.doorbell.R.id.tv_order_name);
            orderState = view.findViewById(com.brivaro.doorbell.R.id.tv_order_state);
            payMoney = view.findViewById(com.brivaro.doorbell.R.id.tv_pay_money);
            createTime = view.findViewById(com.brivaro.doorbell.R.id.tv_create_time);
            useTime = view.findViewById(com.brivaro.doorbell.R.id.tv_use_time);
            activeText = view.findViewById(com.brivaro.doorbell.R.id.tv_active);
        }

        public TextView getCreateTime() {
            return createTime;
        }

        public TextView getOrderName() {
            return orderName;
        }

        public TextView getOrderState() {
            return orderState;
        }

        public TextView getPayMoney() {
            return payMoney;
        }

        public TextView getUseTime() {
            return useTime;
        }
    }

    /**
     * Holder for an unpaid row, which adds the pay button; only the button, name, create time and
     * amount have getters.
     */
    public class ContentVHPayOut extends RecyclerView.ViewHolder {
        private final Button payButton;
        private final TextView orderState;
        private final TextView orderName;
        private final TextView payMoney;
        private final TextView createTime;
        private final TextView useTime;

        public ContentVHPayOut(View view) {
            super(view);
            payButton = view.findViewById(com.brivaro.doorbell.R.id.btn_pay);
            orderName = view.findViewById(com.brivaro.doorbell.R.id.tv_order_name);
            orderState = view.findViewById(com.brivaro.doorbell.R.id.tv_order_state);
            payMoney = view.findViewById(com.brivaro.doorbell.R.id.tv_pay_money);
            createTime = view.findViewById(com.brivaro.doorbell.R.id.tv_create_time);
            useTime = view.findViewById(com.brivaro.doorbell.R.id.tv_use_time);
        }

        public Button getPayButton() {
            return payButton;
        }

        public TextView getCreateTime() {
            return createTime;
        }

        public TextView getOrderName() {
            return orderName;
        }

        public TextView getPayMoney() {
            return payMoney;
        }
    }
}
