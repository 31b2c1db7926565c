/*
 * Connects CloudStorageDetailsActivity's @BindView fields and its two close-button clicks to the
 * views of the inflated layout. The constructor looks up each view in source by id and casts it
 * where a concrete type is needed. It keeps the two close views so their listeners can be removed
 * later. Both listeners send taps to target.onViewClicked. unbind nulls every field, detaches
 * those listeners and clears target, so a second unbind throws.
 */
package com.brivaro.doorbell.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.MyListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudStorageDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. That is the state the guard in unbind checks.
     */
    private CloudStorageDetailsActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View rlClosePopView;
    private View ivFaceClosePopView;

    @UiThread
    public CloudStorageDetailsActivity_ViewBinding(CloudStorageDetailsActivity target, View source) {
        this.target = target;

        // The required lookups throw IllegalStateException, with the quoted field name in the
        // message, when the id is absent from source.
        target.realayRootView = Utils.findRequiredViewAsType(source, R.id.realay_rootView, "field 'realayRootView'", RelativeLayout.class);
        target.lvOpenServiceList = Utils.findRequiredViewAsType(source, R.id.lv_open_service_list, "field 'lvOpenServiceList'", MyListView.class);
        target.includeCloudStorageDetails = Utils.findRequiredView(source, R.id.include_cloud_storage_details, "field 'includeCloudStorageDetails'");
        target.includeCloudStorageDetailsDescribe = Utils.findRequiredView(source, R.id.include_cloud_storage_details_describe, "field 'includeCloudStorageDetailsDescribe'");
        target.viewCuttingLine = Utils.findRequiredView(source, R.id.view_cutting_line, "field 'viewCuttingLine'");
        target.includeFaceDetails = Utils.findRequiredView(source, R.id.include_face_details, "field 'includeFaceDetails'");
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        View view1 = Utils.findRequiredView(source, R.id.rl_close_pop, "field 'rlClosePop' and method 'onViewClicked'");
        target.rlClosePop = Utils.castView(view1, R.id.rl_close_pop, "field 'rlClosePop'", RelativeLayout.class);
        this.rlClosePopView = view1;
        // DebouncingOnClickListener drops rapid repeat taps, so finish is not triggered twice by a
        // double tap.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.iv_face_close_pop, "field 'ivFaceClosePop' and method 'onViewClicked'");
        target.ivFaceClosePop = Utils.castView(view2, R.id.iv_face_close_pop, "field 'ivFaceClosePop'", ImageView.class);
        this.ivFaceClosePopView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        target.tvOpenServiceDetails = Utils.findRequiredViewAsType(source, R.id.tv_open_service_details, "field 'tvOpenServiceDetails'", TextView.class);
        target.tvSetMealTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_title, "field 'tvSetMealTitle'", TextView.class);
        target.tvCloudSaveYear = Utils.findRequiredViewAsType(source, R.id.tv_cloud_save_year, "field 'tvCloudSaveYear'", TextView.class);
        target.tvCloudSaveYearHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_save_year_hint, "field 'tvCloudSaveYearHint'", TextView.class);
        target.tvCloudCircularStorage = Utils.findRequiredViewAsType(source, R.id.tv_cloud_circular_storage, "field 'tvCloudCircularStorage'", TextView.class);
        target.tvCloudCircularStorageHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_circular_storage_hint, "field 'tvCloudCircularStorageHint'", TextView.class);
        target.tvMoreDevHint = Utils.findRequiredViewAsType(source, R.id.tv_more_dev_hint, "field 'tvMoreDevHint'", TextView.class);
        target.tvExpirationDate = Utils.findRequiredViewAsType(source, R.id.tv_expiration_date, "field 'tvExpirationDate'", TextView.class);
        target.tvCloudCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_cloud_customer_service, "field 'tvCloudCustomerService'", TextView.class);
        target.ivFaceServiceInfo = Utils.findRequiredViewAsType(source, R.id.iv_face_service_info, "field 'ivFaceServiceInfo'", ImageView.class);
    }

    @Override
    public void unbind() {
        CloudStorageDetailsActivity target = this.target;
        // A second unbind, or one after clearing, fails fast instead of nulling the fields again.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.realayRootView = null;
        target.lvOpenServiceList = null;
        target.includeCloudStorageDetails = null;
        target.includeCloudStorageDetailsDescribe = null;
        target.viewCuttingLine = null;
        target.includeFaceDetails = null;
        target.rlClosePop = null;
        target.ivFaceClosePop = null;
        target.tvOpenServiceDetails = null;
        target.tvSetMealTitle = null;
        target.tvCloudSaveYear = null;
        target.tvCloudSaveYearHint = null;
        target.tvCloudCircularStorage = null;
        target.tvCloudCircularStorageHint = null;
        target.tvMoreDevHint = null;
        target.tvExpirationDate = null;
        target.tvCloudCustomerService = null;
        target.ivFaceServiceInfo = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener objects.
        this.rlClosePopView.setOnClickListener(null);
        this.rlClosePopView = null;

        this.ivFaceClosePopView.setOnClickListener(null);
        this.ivFaceClosePopView = null;
    }
}
