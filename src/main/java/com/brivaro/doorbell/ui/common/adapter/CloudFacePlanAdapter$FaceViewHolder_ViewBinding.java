/*
 * Links the five view fields of CloudFacePlanAdapter.FaceViewHolder, a RelativeLayout parent and
 * four TextViews, to their views in an inflated face-plan row, and nulls them again on unbind.
 * ButterKnife.bind in the holder's constructor finds this class by name.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class CloudFacePlanAdapter$FaceViewHolder_ViewBinding implements Unbinder {
    private CloudFacePlanAdapter.FaceViewHolder target;

    @UiThread
    public CloudFacePlanAdapter$FaceViewHolder_ViewBinding(CloudFacePlanAdapter.FaceViewHolder target,
            View source) {
        // Stored so that unbind clears the same holder.
        this.target = target;

        // A missing ID or a view of another type throws, with the quoted field name in the
        // message.
        target.rlFaceSetMealParent = Utils.findRequiredViewAsType(source, R.id.rl_face_set_meal_parent, "field 'rlFaceSetMealParent'", RelativeLayout.class);
        target.tvFaceSetMealPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_face_set_meal_purchase_time, "field 'tvFaceSetMealPurchaseTime'", TextView.class);
        target.tvFaceSetMealPromoLabel = Utils.findRequiredViewAsType(source, R.id.tv_face_set_meal_promo_label, "field 'tvFaceSetMealPromoLabel'", TextView.class);
        target.tvFaceSetMealReceiptAmount = Utils.findRequiredViewAsType(source, R.id.tv_face_set_meal_receipt_amount, "field 'tvFaceSetMealReceiptAmount'", TextView.class);
        target.tvFaceSetMealTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_face_set_meal_total_amount, "field 'tvFaceSetMealTotalAmount'", TextView.class);
    }

    @Override
    public void unbind() {
        CloudFacePlanAdapter.FaceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before its fields, so calling unbind twice throws instead of doing
        // nothing.
        this.target = null;

        target.rlFaceSetMealParent = null;
        target.tvFaceSetMealPurchaseTime = null;
        target.tvFaceSetMealPromoLabel = null;
        target.tvFaceSetMealReceiptAmount = null;
        target.tvFaceSetMealTotalAmount = null;
    }
}
