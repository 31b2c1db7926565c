/*
 * Binds the views of FaceOpenServiceActivity's layout to that activity's fields and forwards taps
 * on seven of them. Two close icons, the plan row, the device picker row, the multi-device row and
 * the open button all call onViewClicked, and the plan list calls onItemClick. The constructor
 * looks up, casts and stores each view, keeping a private copy of every view that gets a listener.
 * unbind may run once after that: it nulls the activity's fields and then removes each listener
 * through the private copies.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.MyListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaceOpenServiceActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are gone, and a further unbind call then throws.
     */
    private FaceOpenServiceActivity target;

    /**
     * Each private view below is the same object as one activity field. They are kept so listeners
     * can still be removed after those fields are nulled.
     */
    private View cloudStorageClosePopView;
    private View faceClosePopView;
    private View setMealDetailsView;
    private View showMorePlanView;
    private View selectOpenServiceDevView;
    private View openSupportMultiDeviceView;
    private View openNowView;

    @UiThread
    public FaceOpenServiceActivity_ViewBinding(final FaceOpenServiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description if the id is absent;
        // castView below throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_cloud_storage_close_pop, "field 'ivCloudStorageClosePop' and method 'onViewClicked'");
        target.ivCloudStorageClosePop = Utils.castView(view, R.id.iv_cloud_storage_close_pop, "field 'ivCloudStorageClosePop'", ImageView.class);
        cloudStorageClosePopView = view;
        // The debounce drops a click that comes before the main thread re-enables clicks after the
        // previous one, so a double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both close icons call the same onViewClicked, so the activity has to tell them apart by
        // the id of the clicked view.
        view = Utils.findRequiredView(source, R.id.iv_face_close_pop, "field 'ivFaceClosePop' and method 'onViewClicked'");
        target.ivFaceClosePop = Utils.castView(view, R.id.iv_face_close_pop, "field 'ivFaceClosePop'", ImageView.class);
        faceClosePopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast for views that only need to be
        // stored.
        target.rlCloudStorageRootParent = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_root_parent, "field 'rlCloudStorageRootParent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.lv_cloud_set_meal_details, "field 'lvCloudSetMealDetails' and method 'onItemClick'");
        target.lvCloudSetMealDetails = Utils.castView(view, R.id.lv_cloud_set_meal_details, "field 'lvCloudSetMealDetails'", MyListView.class);
        // Kept for unbind, which must cast it back to AdapterView to clear the item listener.
        setMealDetailsView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                // Passes only the row view and its position; the parent and the row id are not
                // forwarded.
                target.onItemClick(itemView, position);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_show_more_plan, "field 'rlShowMorePlan' and method 'onViewClicked'");
        target.rlShowMorePlan = Utils.castView(view, R.id.rl_show_more_plan, "field 'rlShowMorePlan'", RelativeLayout.class);
        showMorePlanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The nickname text is only bound for the activity to fill; taps are taken by
        // rl_select_open_service_dev, bound next.
        target.tvSelectOpenServiceDevNick = Utils.findRequiredViewAsType(source, R.id.tv_select_open_service_dev_nick, "field 'tvSelectOpenServiceDevNick'", TextView.class);
        // This row's clicks go through the same onViewClicked switch as every other clickable view
        // in this binding.
        view = Utils.findRequiredView(source, R.id.rl_select_open_service_dev, "field 'rlSelectOpenServiceDev' and method 'onViewClicked'");
        target.rlSelectOpenServiceDev = Utils.castView(view, R.id.rl_select_open_service_dev, "field 'rlSelectOpenServiceDev'", RelativeLayout.class);
        selectOpenServiceDevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The check box gets no listener of its own. Only rl_open_support_multi_device receives
        // clicks here, so the box's state is left to the activity.
        target.cbServiceMultiDev = Utils.findRequiredViewAsType(source, R.id.cb_service_multi_dev, "field 'cbServiceMultiDev'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.rl_open_support_multi_device, "field 'rlOpenSupportMultiDevice' and method 'onViewClicked'");
        target.rlOpenSupportMultiDevice = Utils.castView(view, R.id.rl_open_support_multi_device, "field 'rlOpenSupportMultiDevice'", RelativeLayout.class);
        openSupportMultiDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here to the open button, views are only stored for the activity to change; none of
        // them gets a listener.
        target.rlOpenSupportMultiDeviceParent = Utils.findRequiredViewAsType(source, R.id.rl_open_support_multi_device_parent, "field 'rlOpenSupportMultiDeviceParent'", RelativeLayout.class);
        target.tvMultiDevDes = Utils.findRequiredViewAsType(source, R.id.tv_multi_dev_des, "field 'tvMultiDevDes'", TextView.class);
        target.rlSelectPlanDetails = Utils.findRequiredViewAsType(source, R.id.rl_select_plan_details, "field 'rlSelectPlanDetails'", TextView.class);
        target.tvCloudSetMealReceiptAmountBottom = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_receipt_amount_bottom, "field 'tvCloudSetMealReceiptAmountBottom'", TextView.class);
        target.tvCloudSetMealTotalAmountBottom = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_total_amount_bottom, "field 'tvCloudSetMealTotalAmountBottom'", TextView.class);
        target.tvCloudSetMealPromoLabel = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_promo_label, "field 'tvCloudSetMealPromoLabel'", TextView.class);
        target.tvShowMorePlan = Utils.findRequiredViewAsType(source, R.id.tv_show_more_plan, "field 'tvShowMorePlan'", TextView.class);
        // The open button is debounced like the rest, so a quick double tap does not reach
        // onViewClicked twice.
        view = Utils.findRequiredView(source, R.id.btn_openNow, "field 'btnOpenNow' and method 'onViewClicked'");
        target.btnOpenNow = Utils.castView(view, R.id.btn_openNow, "field 'btnOpenNow'", Button.class);
        openNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining lookups bind only layout containers and the status image, for the activity
        // to show or hide.
        target.rlPlanDetailsDescribe = Utils.findRequiredViewAsType(source, R.id.rl_plan_details_describe, "field 'rlPlanDetailsDescribe'", RelativeLayout.class);
        target.llFaceServiceStatus = Utils.findRequiredViewAsType(source, R.id.ll_face_service_status, "field 'llFaceServiceStatus'", LinearLayout.class);
        target.ivFaceServiceInfo = Utils.findRequiredViewAsType(source, R.id.iv_face_service_info, "field 'ivFaceServiceInfo'", ImageView.class);
        target.includeCloudStorageServiceDescribe = Utils.findRequiredViewAsType(source, R.id.include_cloud_storage_service_describe, "field 'includeCloudStorageServiceDescribe'", LinearLayout.class);
        target.includeFaceServiceDescribe = Utils.findRequiredViewAsType(source, R.id.include_face_service_describe, "field 'includeFaceServiceDescribe'", LinearLayout.class);
        // If any earlier lookup throws, the constructor stops there, leaving earlier fields and
        // listeners set and this field unset.
        target.svFaceCloudStatus = Utils.findRequiredViewAsType(source, R.id.sv_face_cloud_status, "field 'svFaceCloudStatus'", ScrollView.class);

    }

    /**
     * A second call throws because the first sets target to null. The local copy lets the method
     * go on clearing the activity's fields.
     */
    @Override public void unbind() {
        FaceOpenServiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is nulled, so the activity keeps no views from this
        // layout.
        target.ivCloudStorageClosePop = null;
        target.ivFaceClosePop = null;
        target.rlCloudStorageRootParent = null;
        target.lvCloudSetMealDetails = null;
        target.rlShowMorePlan = null;
        target.tvSelectOpenServiceDevNick = null;
        target.rlSelectOpenServiceDev = null;
        target.cbServiceMultiDev = null;
        target.rlOpenSupportMultiDevice = null;
        target.rlOpenSupportMultiDeviceParent = null;
        target.tvMultiDevDes = null;
        target.rlSelectPlanDetails = null;

        target.tvCloudSetMealReceiptAmountBottom = null;
        target.tvCloudSetMealTotalAmountBottom = null;
        target.tvCloudSetMealPromoLabel = null;
        target.tvShowMorePlan = null;
        target.btnOpenNow = null;
        target.rlPlanDetailsDescribe = null;
        target.llFaceServiceStatus = null;
        target.ivFaceServiceInfo = null;
        target.includeCloudStorageServiceDescribe = null;
        target.includeFaceServiceDescribe = null;
        target.svFaceCloudStatus = null;

        // Listeners are removed only after the fields are nulled, through the private copies. Each
        // one captured target, so an attached listener would keep the activity reachable from its
        // view.
        cloudStorageClosePopView.setOnClickListener(null);
        cloudStorageClosePopView = null;
        faceClosePopView.setOnClickListener(null);
        faceClosePopView = null;
        ((AdapterView<?>) setMealDetailsView).setOnItemClickListener(null);
        setMealDetailsView = null;
        showMorePlanView.setOnClickListener(null);
        showMorePlanView = null;
        selectOpenServiceDevView.setOnClickListener(null);
        selectOpenServiceDevView = null;
        openSupportMultiDeviceView.setOnClickListener(null);
        openSupportMultiDeviceView = null;
        openNowView.setOnClickListener(null);
        openNowView = null;
    }
}
