/*
 * Links the seven view fields of CloudFacePlanAdapter.CouldViewHolder, one RelativeLayout and six
 * TextViews, to their views in an inflated plan row, and clears them on unbind. ButterKnife.bind
 * in the holder's constructor reaches this class by its name, so the IDs and field names here have
 * to agree with the holder's @BindView annotations.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class CloudFacePlanAdapter$CouldViewHolder_ViewBinding implements Unbinder {
    private CloudFacePlanAdapter.CouldViewHolder target;

    @UiThread
    public CloudFacePlanAdapter$CouldViewHolder_ViewBinding(CloudFacePlanAdapter.CouldViewHolder target,
            View source) {
        // The target is kept so that unbind can null the same holder's fields later.
        this.target = target;

        // Every lookup throws if the ID is missing from source or the view has another type,
        // quoting the field name in the message. The parent is looked up as a RelativeLayout and
        // the rest as TextViews.
        target.rlCloudSetMealParent = Utils.findRequiredViewAsType(source, R.id.rl_cloud_set_meal_parent, "field 'rlCloudSetMealParent'", RelativeLayout.class);
        target.tvCloudSetMealCircularStorage = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_circular_storage, "field 'tvCloudSetMealCircularStorage'", TextView.class);
        target.tvCloudSetMealFavoriteAlarm = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_favorite_alarm, "field 'tvCloudSetMealFavoriteAlarm'", TextView.class);
        target.tvCloudSetMealPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_purchase_time, "field 'tvCloudSetMealPurchaseTime'", TextView.class);
        target.tvCloudSetMealPromoLabel = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_promo_label, "field 'tvCloudSetMealPromoLabel'", TextView.class);
        target.tvCloudSetMealReceiptAmount = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_receipt_amount, "field 'tvCloudSetMealReceiptAmount'", TextView.class);
        target.tvCloudSetMealTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_total_amount, "field 'tvCloudSetMealTotalAmount'", TextView.class);
    }

    @Override
    public void unbind() {
        CloudFacePlanAdapter.CouldViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind throw at the check above.
        this.target = null;

        target.rlCloudSetMealParent = null;
        target.tvCloudSetMealCircularStorage = null;
        target.tvCloudSetMealFavoriteAlarm = null;
        target.tvCloudSetMealPurchaseTime = null;
        target.tvCloudSetMealPromoLabel = null;
        target.tvCloudSetMealReceiptAmount = null;
        target.tvCloudSetMealTotalAmount = null;
    }
}
