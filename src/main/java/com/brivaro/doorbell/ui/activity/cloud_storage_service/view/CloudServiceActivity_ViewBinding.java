/*
 * Connects a CloudServiceActivity to its inflated layout. The constructor looks up each required
 * view in source by id, stores it in the activity's matching field, and keeps a private reference
 * to four clickable views, giving each a debounced listener that calls target.onViewClicked.
 * unbind undoes this once: it clears the activity fields and the private references and detaches
 * the four listeners. A second unbind throws IllegalStateException. The constructor is marked for
 * the UI thread, and the activity's view fields hold views only between construction and unbind.
 */
package com.brivaro.doorbell.ui.activity.cloud_storage_service.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 云存储详情
 */


public class CloudServiceActivity_ViewBinding implements Unbinder {


  /**
   * Activity whose fields are filled; it is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private CloudServiceActivity target;
  /**
   * The four clickable views are kept here as well as in the activity, because unbind nulls the
   * activity fields first and still needs these to remove the listeners.
   */
  private View icloudOpenBtnView;
  private View ivIntegralDeductionHelpView;
  private View cbIntegralDeductionPayView;
  private View llImmediatePaymentParentView;



  @UiThread
  public CloudServiceActivity_ViewBinding(final CloudServiceActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it holds the raw lookup until castView
    // checks its type and it is saved in the matching private field.
    View view;
    target.clParent =
        Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", CoordinatorLayout.class);
    target.icloudDateDurationTv =
        Utils.findRequiredViewAsType(source, R.id.icloud_date_duration_tv, "field 'icloudDateDurationTv'",
            TextView.class);
    target.icloudDateExpiredTv =
        Utils.findRequiredViewAsType(source, R.id.icloud_date_expired_tv, "field 'icloudDateExpiredTv'", TextView.class);
    // The description names both the field and the click method, so a missing view is reported
    // against both. castView on the next line then checks that the view really is a TextView.
    view = Utils.findRequiredView(source, R.id.icloud_open_btn, "field 'icloudOpenBtn' and method 'onViewClicked'");
    target.icloudOpenBtn = Utils.castView(view, R.id.icloud_open_btn, "field 'icloudOpenBtn'", TextView.class);
    icloudOpenBtnView = view;

    // The debouncing listener collapses rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onViewClicked, so the activity must tell the views
        // apart by the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.icloudExpiredTagIv =
        Utils.findRequiredViewAsType(source, R.id.icloud_expired_tag_iv, "field 'icloudExpiredTagIv'", ImageView.class);
    target.icloudSetMealRvParentVertical = Utils.findRequiredViewAsType(source, R.id.icloud_set_meal_rv_parent_vertical, "field 'icloudSetMealRvParentVertical'", RecyclerView.class);

    target.tvIntegralDeductionPay = Utils.findRequiredViewAsType(source, R.id.tv_integral_deduction_pay, "field 'tvIntegralDeductionPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_integral_deduction_help, "field 'ivIntegralDeductionHelp' and method 'onViewClicked'");
    target.ivIntegralDeductionHelp = Utils.castView(view, R.id.iv_integral_deduction_help, "field 'ivIntegralDeductionHelp'", ImageView.class);
    ivIntegralDeductionHelpView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox gets a click listener rather than a checked-change listener, so it reaches the
    // same onViewClicked path as the buttons.
    view = Utils.findRequiredView(source, R.id.cb_integral_deduction_pay, "field 'cbIntegralDeductionPay' and method 'onViewClicked'");
    target.cbIntegralDeductionPay = Utils.castView(view, R.id.cb_integral_deduction_pay, "field 'cbIntegralDeductionPay'", CheckBox.class);
    cbIntegralDeductionPayView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.rlIntegralDeductionPayParent = Utils.findRequiredViewAsType(source, R.id.rl_integral_deduction_pay_parent, "field 'rlIntegralDeductionPayParent'", RelativeLayout.class);
    target.tvImmediatePaymentMoney = Utils.findRequiredViewAsType(source, R.id.tv_immediate_payment_money, "field 'tvImmediatePaymentMoney'", TextView.class);
    target.tvImmediatePaymentDes = Utils.findRequiredViewAsType(source, R.id.tv_immediate_payment_des, "field 'tvImmediatePaymentDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_immediate_payment_parent, "field 'llImmediatePaymentParent' and method 'onViewClicked'");
    target.llImmediatePaymentParent = Utils.castView(view, R.id.ll_immediate_payment_parent, "field 'llImmediatePaymentParent'", LinearLayout.class);
    llImmediatePaymentParentView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.llSetMealParent = Utils.findRequiredViewAsType(source, R.id.ll_set_meal_parent, "field 'llSetMealParent'", LinearLayout.class);
  }



  @Override
  public void unbind() {
    // Local copy keeps the activity reachable after this.target is cleared, so its fields can
    // still be nulled below.
    CloudServiceActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.clParent = null;
    target.icloudDateDurationTv = null;
    target.icloudDateExpiredTv = null;
    target.icloudOpenBtn = null;
    target.icloudExpiredTagIv = null;
    target.icloudSetMealRvParentVertical = null;

    target.tvIntegralDeductionPay = null;//积分抵扣支付右边说明文本
    target.ivIntegralDeductionHelp = null;//积分抵扣支付帮助按钮
    target.cbIntegralDeductionPay = null;//积分抵扣支付按钮
    target.rlIntegralDeductionPayParent = null;//积分抵扣支付父控件
    target.tvImmediatePaymentMoney = null;//立即支付 的钱
    target.tvImmediatePaymentDes = null;//立即支付 的文本
    target.llImmediatePaymentParent = null;//立即支付 的父容器
    target.llSetMealParent = null;//套餐父容器

    // The saved views are used here, since the activity's fields for them were already set to null
    // above.
    icloudOpenBtnView.setOnClickListener(null);
    icloudOpenBtnView = null;
    ivIntegralDeductionHelpView.setOnClickListener(null);
    ivIntegralDeductionHelpView = null;
    cbIntegralDeductionPayView.setOnClickListener(null);
    cbIntegralDeductionPayView = null;
    llImmediatePaymentParentView.setOnClickListener(null);
    llImmediatePaymentParentView = null;

  }



}
