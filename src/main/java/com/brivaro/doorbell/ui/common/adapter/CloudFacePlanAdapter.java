/*
 * Shows purchasable service plans as selectable rows in a BaseAdapter, with one of two row layouts
 * chosen by planType: 2 for the face-plan row and 3 for the cloud-plan row. getView reuses rows
 * through a holder stored in the view tag and highlights the row at selectedPosition. It fills the
 * duration, the promo label, the crossed-out total amount and the receipt amount from each
 * CloudStorageEntity.ServicePlansBean. setSelectedPosition and setPlans change state and redraw
 * the list.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.CloudStorageEntity;

import app.log.ToastLog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CloudFacePlanAdapter extends BaseAdapter {
    private final String logTag = CloudFacePlanAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Raw list whose elements getView casts to CloudStorageEntity.ServicePlansBean.
     */
    private List plans;
    /**
     * Fixed at construction; since it never changes, every recycled row already carries the holder
     * type the current branch expects.
     */
    private int planType;
    /**
     * Starts at 0, so the first plan is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;


    public CloudFacePlanAdapter(Context context, List plans, int planType) {
        this.context = context;
        this.plans = plans;
        this.planType = planType;
    }

    /**
     * Turns a length unit code into the Chinese suffix appended to a plan's length. "day",
     * "month", "season" and "year" each have their own suffix, and any other code gets the single
     * month character. Example: length 3 with "month" shows 3 followed by the two-character month
     * suffix. A null code throws NullPointerException, since a String switch dereferences its
     * argument.
     */
    public String unitToText(String time) {

        String text;
        switch (time) {
            case "day":
                text = "天";
                break;
            case "month":
                text = "个月";
                break;
            case "season":
                text = "季";
                break;
            case "year":
                text = "年";
                break;
            default:
                text = "月";
                break;
        }
        return text;
    }


    /**
     * Only stores the index and redraws; getView compares each row's position with it to choose
     * the pressed or default background.
     */
    public void setSelectedPosition(int position) {
        ToastLog.logInfo(logTag, " selectItemPosition：", position);
        selectedPosition = position;
        notifyDataSetChanged();
    }


    /**
     * Replaces the list reference and redraws; selectedPosition is not reset here.
     */
    public void setPlans(List plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int i) {
        return plans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Only planType 2 and 3 fill a row; for any other value the view passed in is returned
        // unchanged.
        switch (planType) {

            case 2:

                FaceViewHolder faceViewHolder;

                if (view == null) {

                    view = LayoutInflater.from(context).inflate(R.layout.service_set_meal_face_item, viewGroup, false);

                    faceViewHolder = new FaceViewHolder(view);

                    view.setTag(faceViewHolder);
                }
                // The tag holds the FaceViewHolder set at inflation, whether this view is new or
                // recycled.
                faceViewHolder = (FaceViewHolder) view.getTag();

                String text = unitToText(((CloudStorageEntity.ServicePlansBean) plans.get(i)).getLengthUnit());

                // Both backgrounds are set explicitly, so a recycled row drops the highlight of
                // the position it last showed.
                if (i == selectedPosition) {

                    ToastLog.logInfo(logTag, " select position：", i);
                    faceViewHolder.rlFaceSetMealParent.setBackgroundResource(com.brivaro.doorbell.R.drawable.service_set_meal_item_press_bg);

                } else {
                    faceViewHolder.rlFaceSetMealParent.setBackgroundResource(com.brivaro.doorbell.R.drawable.service_set_meal_item_default_bg);
                }

                // 活动标签
                String promoLabel = ((CloudStorageEntity.ServicePlansBean) plans.get(i)).getPromoLabel();

                if (StringUtils.isNotBlank(promoLabel)) {

                    faceViewHolder.tvFaceSetMealPromoLabel.setVisibility(View.VISIBLE);
                    faceViewHolder.tvFaceSetMealPromoLabel.setText(promoLabel);

                } else {

                    // INVISIBLE, not GONE, keeps the label's space, so rows without a promotion
                    // keep the same layout.
                    faceViewHolder.tvFaceSetMealPromoLabel.setVisibility(View.INVISIBLE);
                }

                // Built before the blank check but shown only when the total amount is not blank;
                // for example, "30" is shown as ¥30 with a strike-through.
                String totalAmount = "¥" + ((CloudStorageEntity.ServicePlansBean) plans.get(i)).getTotalAmount();

                if (StringUtils.isNotBlank(((CloudStorageEntity.ServicePlansBean) plans.get(i)).getTotalAmount())) {
                    faceViewHolder.tvFaceSetMealTotalAmount.setVisibility(View.VISIBLE);
                    faceViewHolder.tvFaceSetMealTotalAmount.setText(totalAmount);
                    // OR-ing keeps the view's other paint flags while adding the strike-through.
                    faceViewHolder.tvFaceSetMealTotalAmount.setPaintFlags(faceViewHolder.tvFaceSetMealTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    faceViewHolder.tvFaceSetMealTotalAmount.setVisibility(View.INVISIBLE);
                }

                // Example: length 1 and unit "year" give 1 followed by the year character.
                String length = ((CloudStorageEntity.ServicePlansBean) plans.get(i)).getLength() + text;
                faceViewHolder.tvFaceSetMealPurchaseTime.setText(length);
                // The receipt amount is shown as given, without the currency sign added to the
                // total.
                faceViewHolder.tvFaceSetMealReceiptAmount.setText(((CloudStorageEntity.ServicePlansBean) plans.get(i)).getReceiptAmount());
                break;

            case 3:

                CouldViewHolder couldViewHolder;

                if (view == null) {

                    view = LayoutInflater.from(context).inflate(R.layout.service_set_meal_cloud_item, viewGroup, false);

                    couldViewHolder = new CouldViewHolder(view);

                    view.setTag(couldViewHolder);
                }

                // Same tag lookup as in the face branch, here yielding the CouldViewHolder.
                couldViewHolder = (CouldViewHolder) view.getTag();

                String timeUnitText = unitToText(((CloudStorageEntity.ServicePlansBean) plans.get(i)).getLengthUnit());

                if (i == selectedPosition) {

                    ToastLog.logInfo(logTag, " select position：", i);
                    couldViewHolder.rlCloudSetMealParent.setBackgroundResource(com.brivaro.doorbell.R.drawable.service_set_meal_item_press_bg);

                } else {
                    couldViewHolder.rlCloudSetMealParent.setBackgroundResource(com.brivaro.doorbell.R.drawable.service_set_meal_item_default_bg);
                }

                // 活动标签
                String promoLabel1 = ((CloudStorageEntity.ServicePlansBean) plans.get(i)).getPromoLabel();

                if (StringUtils.isNotBlank(promoLabel1)) {

                    couldViewHolder.tvCloudSetMealPromoLabel.setVisibility(View.VISIBLE);
                    couldViewHolder.tvCloudSetMealPromoLabel.setText(promoLabel1);

                } else {

                    couldViewHolder.tvCloudSetMealPromoLabel.setVisibility(View.INVISIBLE);
                }

                // The cloud row reads the user total and user receipt amounts rather than the
                // plain amounts used by the face row.
                if (StringUtils.isNotBlank(((CloudStorageEntity.ServicePlansBean) plans.get(i)).getUserTotalAmount())) {

                    couldViewHolder.tvCloudSetMealTotalAmount.setVisibility(View.VISIBLE);

                    String userTotalAmount = "¥" + ((CloudStorageEntity.ServicePlansBean) plans.get(i)).getUserTotalAmount();

                    couldViewHolder.tvCloudSetMealTotalAmount.setText(userTotalAmount);
                    couldViewHolder.tvCloudSetMealTotalAmount.setPaintFlags(couldViewHolder.tvCloudSetMealTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    couldViewHolder.tvCloudSetMealTotalAmount.setVisibility(View.INVISIBLE);
                }

                // Rollover days get the day character appended, so 7 becomes 7 followed by it.
                String setMealCircularStorage = ((CloudStorageEntity.ServicePlansBean) plans.get(i)).getRolloverDay() + "天";

                couldViewHolder.tvCloudSetMealCircularStorage.setText(setMealCircularStorage);
                // The favorite size is shown unchanged, with no unit added.
                couldViewHolder.tvCloudSetMealFavoriteAlarm.setText(((CloudStorageEntity.ServicePlansBean) plans.get(i)).getFavoriteSize());

                String timInterval = ((CloudStorageEntity.ServicePlansBean) plans.get(i)).getLength() + timeUnitText;
                couldViewHolder.tvCloudSetMealPurchaseTime.setText(timInterval);
                couldViewHolder.tvCloudSetMealReceiptAmount.setText(((CloudStorageEntity.ServicePlansBean) plans.get(i)).getUserReceiptAmount());
                break;
        }
        return view;
    }


    class FaceViewHolder {
        @BindView(R.id.rl_face_set_meal_parent)
        RelativeLayout rlFaceSetMealParent;
        @BindView(R.id.tv_face_set_meal_promo_label)
        TextView tvFaceSetMealPromoLabel;
        @BindView(R.id.tv_face_set_meal_total_amount)
        TextView tvFaceSetMealTotalAmount;
        @BindView(R.id.tv_face_set_meal_purchase_time)
        TextView tvFaceSetMealPurchaseTime;
        @BindView(R.id.tv_face_set_meal_receipt_amount)
        TextView tvFaceSetMealReceiptAmount;

        FaceViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class CouldViewHolder {
        @BindView(R.id.rl_cloud_set_meal_parent)
        RelativeLayout rlCloudSetMealParent;
        @BindView(R.id.tv_cloud_set_meal_circular_storage)
        TextView tvCloudSetMealCircularStorage;
        @BindView(R.id.tv_cloud_set_meal_favorite_alarm)
        TextView tvCloudSetMealFavoriteAlarm;
        @BindView(R.id.tv_cloud_set_meal_purchase_time)
        TextView tvCloudSetMealPurchaseTime;
        @BindView(R.id.tv_cloud_set_meal_promo_label)
        TextView tvCloudSetMealPromoLabel;
        @BindView(R.id.tv_cloud_set_meal_receipt_amount)
        TextView tvCloudSetMealReceiptAmount;
        @BindView(R.id.tv_cloud_set_meal_total_amount)
        TextView tvCloudSetMealTotalAmount;


        CouldViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
