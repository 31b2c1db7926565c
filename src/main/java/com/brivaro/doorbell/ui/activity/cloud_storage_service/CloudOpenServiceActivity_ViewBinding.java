/*
 * Binds the views of CloudOpenServiceActivity's layout to that activity's fields and sends their
 * taps back to it. The constructor looks up each required id in the source view, casts it to the
 * field's type and stores it in the activity. For the five views that take input, it also keeps a
 * private reference and attaches a listener that calls onViewClicked or onItemClick. unbind
 * reverses this once: it nulls the activity's fields, then uses the private references to detach
 * each listener.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.MyListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity until unbind. It also keeps its own copies of the views that got listeners,
 * because unbind still needs those views after it has nulled the activity's fields.
 */
public class CloudOpenServiceActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the binding has already
     * been released.
     */
    private CloudOpenServiceActivity target;

    /**
     * Each of these is the same view object stored in the matching activity field, kept only so
     * unbind can remove its listener.
     */
    private View closePopView;
    private View setMealDetailsView;
    private View showMorePlanView;
    private View openNowView;
    private View showMoreDevPlanView;

    @UiThread
    public CloudOpenServiceActivity_ViewBinding(final CloudOpenServiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming this description, if the id is not
        // found under source. A layout that lacks this view therefore fails at bind time, not
        // later.
        view = Utils.findRequiredView(source, R.id.rl_close_pop, "field 'rlClosePop' and method 'onViewClicked'");
        // castView checks that the found view is a RelativeLayout and throws otherwise; the
        // listener is still attached to the uncast view.
        target.rlClosePop = Utils.castView(view, R.id.rl_close_pop, "field 'rlClosePop'", RelativeLayout.class);
        closePopView = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // re-enabled it after the previous one. A fast double tap therefore reaches onViewClicked
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view here shares this one handler, so the activity must tell
                // them apart by the id of v.
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call, for views that need no
        // listener.
        target.rlCloudStorageRootParent = Utils.findRequiredViewAsType(source, R.id.rl_cloud_storage_root_parent, "field 'rlCloudStorageRootParent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.lv_cloud_set_meal_details, "field 'lvCloudSetMealDetails' and method 'onItemClick'");
        target.lvCloudSetMealDetails = Utils.castView(view, R.id.lv_cloud_set_meal_details, "field 'lvCloudSetMealDetails'", MyListView.class);
        // The list takes an item listener rather than a click listener. unbind must cast this
        // stored view back to AdapterView to clear it.
        setMealDetailsView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View itemView, int position, long id) {
                // Only the tapped row's view and position are passed on; the parent and the row id
                // are dropped here.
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
        // The text and layout fields from here on are only bound for the activity to fill, show or
        // hide; none of them gets a listener, apart from btnOpenNow and rlShowMoreDevPlan.
        target.tvShowMorePlan = Utils.findRequiredViewAsType(source, R.id.tv_show_more_plan, "field 'tvShowMorePlan'", TextView.class);
        target.rlSelectPlanDetails = Utils.findRequiredViewAsType(source, R.id.rl_select_plan_details, "field 'rlSelectPlanDetails'", TextView.class);
        target.tvCloudSetMealReceiptAmountBottom = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_receipt_amount_bottom, "field 'tvCloudSetMealReceiptAmountBottom'", TextView.class);
        target.tvCloudSetMealTotalAmountBottom = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_total_amount_bottom, "field 'tvCloudSetMealTotalAmountBottom'", TextView.class);
        target.tvCloudSetMealPromoLabel = Utils.findRequiredViewAsType(source, R.id.tv_cloud_set_meal_promo_label, "field 'tvCloudSetMealPromoLabel'", TextView.class);
        // The open button goes to the same onViewClicked as the close and show-more views, so that
        // method's id switch decides what a tap on it does.
        view = Utils.findRequiredView(source, R.id.btn_openNow, "field 'btnOpenNow' and method 'onViewClicked'");
        target.btnOpenNow = Utils.castView(view, R.id.btn_openNow, "field 'btnOpenNow'", Button.class);
        openNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlPlanDetailsDescribe = Utils.findRequiredViewAsType(source, R.id.rl_plan_details_describe, "field 'rlPlanDetailsDescribe'", RelativeLayout.class);
        target.tvSetMealDescribe = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_describe, "field 'tvSetMealDescribe'", TextView.class);
        target.tvSetMealHint = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_hint, "field 'tvSetMealHint'", TextView.class);
        target.tvCloudSaveYear = Utils.findRequiredViewAsType(source, R.id.tv_cloud_save_year, "field 'tvCloudSaveYear'", TextView.class);
        target.tvCloudSaveYearHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_save_year_hint, "field 'tvCloudSaveYearHint'", TextView.class);
        target.tvCloudCircularStorage = Utils.findRequiredViewAsType(source, R.id.tv_cloud_circular_storage, "field 'tvCloudCircularStorage'", TextView.class);
        target.tvCloudCircularStorageHint = Utils.findRequiredViewAsType(source, R.id.tv_cloud_circular_storage_hint, "field 'tvCloudCircularStorageHint'", TextView.class);
        target.tvMoreDevHint = Utils.findRequiredViewAsType(source, R.id.tv_more_dev_hint, "field 'tvMoreDevHint'", TextView.class);
        target.includeCloudStorageServiceDescribe = Utils.findRequiredViewAsType(source, R.id.include_cloud_storage_service_describe, "field 'includeCloudStorageServiceDescribe'", LinearLayout.class);
        target.includeFaceServiceDescribe = Utils.findRequiredViewAsType(source, R.id.include_face_service_describe, "field 'includeFaceServiceDescribe'", LinearLayout.class);
        target.llSetMealBottomParent = Utils.findRequiredViewAsType(source, R.id.ll_set_meal_bottom_parent, "field 'llSetMealBottomParent'", LinearLayout.class);
        target.llCloudDevListParent = Utils.findRequiredViewAsType(source, R.id.ll_cloud_dev_list_parent, "field 'llCloudDevListParent'", LinearLayout.class);
        // This second list is bound without an item listener, unlike lvCloudSetMealDetails.
        target.lvCloudSetMealDevDetails = Utils.findRequiredViewAsType(source, R.id.lv_cloud_set_meal_dev_details, "field 'lvCloudSetMealDevDetails'", MyListView.class);
        view = Utils.findRequiredView(source, R.id.rl_show_more_dev_plan, "field 'rlShowMoreDevPlan' and method 'onViewClicked'");
        target.rlShowMoreDevPlan = Utils.castView(view, R.id.rl_show_more_dev_plan, "field 'rlShowMoreDevPlan'", RelativeLayout.class);
        showMoreDevPlanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // If any lookup above throws, the constructor stops there: earlier fields and listeners
        // stay set and later ones stay unset.
        target.tvShowMoreDevPlan = Utils.findRequiredViewAsType(source, R.id.tv_show_more_dev_plan, "field 'tvShowMoreDevPlan'", TextView.class);
    }

    /**
     * Calling this a second time throws, because the first call nulls target. The local copy lets
     * the rest of the method keep clearing the activity's fields.
     */
    @Override public void unbind() {
        CloudOpenServiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block, the activity holds no references to views from this layout.
        target.rlClosePop = null;
        target.rlCloudStorageRootParent = null;
        target.lvCloudSetMealDetails = null;
        target.rlShowMorePlan = null;
        target.tvShowMorePlan = null;
        target.rlSelectPlanDetails = null;
        target.tvCloudSetMealReceiptAmountBottom = null;
        target.tvCloudSetMealTotalAmountBottom = null;
        target.tvCloudSetMealPromoLabel = null;
        target.btnOpenNow = null;
        target.rlPlanDetailsDescribe = null;
        target.tvSetMealDescribe = null;
        target.tvSetMealHint = null;
        target.tvCloudSaveYear = null;
        target.tvCloudSaveYearHint = null;
        target.tvCloudCircularStorage = null;
        target.tvCloudCircularStorageHint = null;
        target.tvMoreDevHint = null;
        target.includeCloudStorageServiceDescribe = null;
        target.includeFaceServiceDescribe = null;
        target.llSetMealBottomParent = null;
        target.llCloudDevListParent = null;
        target.lvCloudSetMealDevDetails = null;
        target.rlShowMoreDevPlan = null;
        target.tvShowMoreDevPlan = null;

        // Listeners are cleared after the activity's fields are nulled, which is why the private
        // copies exist. Each listener captured target, so leaving one attached would keep the
        // activity reachable from its view.
        closePopView.setOnClickListener(null);
        closePopView = null;
        ((AdapterView<?>) setMealDetailsView).setOnItemClickListener(null);
        setMealDetailsView = null;
        showMorePlanView.setOnClickListener(null);
        showMorePlanView = null;
        openNowView.setOnClickListener(null);
        openNowView = null;
        showMoreDevPlanView.setOnClickListener(null);
        showMoreDevPlanView = null;
    }
}
