/*
 * Binds the order detail screen's views into the activity's fields, then releases them in unbind.
 * The constructor finds each required view by id in the given source view and assigns it to the
 * matching field of target. It also gives the pay button a debounced click listener that calls the
 * activity's onViewClicked. The binding keeps the activity and the pay button view so that unbind
 * can null every field, detach the listener and drop both references; unbind may run only once per
 * binding.
 */
package com.brivaro.doorbell.ui.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private CloudOrderDetailActivity target;

  /**
   * Kept apart from target.btnPay so unbind can still remove the click listener after the
   * activity's field has been nulled.
   */
  private View btnPayView;

  @UiThread
  public CloudOrderDetailActivity_ViewBinding(final CloudOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // description names the field in that error.
    target.imgCloudDetail = Utils.findRequiredViewAsType(source, R.id.img_cloud_detail, "field 'imgCloudDetail'", ImageView.class);
    target.tvCloudTitle = Utils.findRequiredViewAsType(source, R.id.tv_cloud_title, "field 'tvCloudTitle'", TextView.class);
    target.tvCloudPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_price, "field 'tvCloudPrice'", TextView.class);
    target.tvCloudOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_origin_price, "field 'tvCloudOriginPrice'", TextView.class);
    target.tvCloudOriginPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_cloud_origin_price_value, "field 'tvCloudOriginPriceValue'", TextView.class);
    target.tvCloudNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_new_price, "field 'tvCloudNewPrice'", TextView.class);
    target.tvCloudNewPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_cloud_new_price_value, "field 'tvCloudNewPriceValue'", TextView.class);
    target.tvCloudAcoument = Utils.findRequiredViewAsType(source, R.id.tv_cloud_acoument, "field 'tvCloudAcoument'", TextView.class);
    target.tvCloudAcoumentPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_acoument_price, "field 'tvCloudAcoumentPrice'", TextView.class);
    target.tvCloudFactPrice = Utils.findRequiredViewAsType(source, R.id.tv_cloud_fact_price, "field 'tvCloudFactPrice'", TextView.class);
    target.tvCloudFactPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_cloud_fact_price_value, "field 'tvCloudFactPriceValue'", TextView.class);
    target.tvCloudNumber = Utils.findRequiredViewAsType(source, R.id.tv_cloud_number, "field 'tvCloudNumber'", TextView.class);
    target.tvCloudType = Utils.findRequiredViewAsType(source, R.id.tv_cloud_type, "field 'tvCloudType'", TextView.class);
    target.tvCloudCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_cloud_create_time, "field 'tvCloudCreateTime'", TextView.class);
    target.tvCloudPayTime = Utils.findRequiredViewAsType(source, R.id.tv_cloud_pay_time, "field 'tvCloudPayTime'", TextView.class);
    target.tvLimitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'tvLimitTime'", TextView.class);
    // The pay button is found as a plain View first, so the same reference can be cast into the
    // field and also stored for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    // The debouncing listener swallows rapid repeat taps, so a quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.relPay = Utils.findRequiredViewAsType(source, R.id.rel_pay, "field 'relPay'", RelativeLayout.class);
    target.relYh = Utils.findRequiredViewAsType(source, R.id.rel_yh, "field 'relYh'", RelativeLayout.class);
    target.relJf = Utils.findRequiredViewAsType(source, R.id.rel_jf, "field 'relJf'", RelativeLayout.class);
    target.linParent = Utils.findRequiredViewAsType(source, R.id.lin_parent, "field 'linParent'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.linBugAnswer = Utils.findRequiredViewAsType(source, R.id.lin_bug_answer, "field 'linBugAnswer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CloudOrderDetailActivity target = this.target;
    // A second unbind call reaches this check with target already null and fails instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding counts as released, while the rest of the
    // method works through the local copy.
    this.target = null;

    target.imgCloudDetail = null;
    target.tvCloudTitle = null;
    target.tvCloudPrice = null;
    target.tvCloudOriginPrice = null;
    target.tvCloudOriginPriceValue = null;
    target.tvCloudNewPrice = null;
    target.tvCloudNewPriceValue = null;
    target.tvCloudAcoument = null;
    target.tvCloudAcoumentPrice = null;
    target.tvCloudFactPrice = null;
    target.tvCloudFactPriceValue = null;
    target.tvCloudNumber = null;
    target.tvCloudType = null;
    target.tvCloudCreateTime = null;
    target.tvCloudPayTime = null;
    target.tvLimitTime = null;
    target.btnPay = null;
    target.relPay = null;
    target.relYh = null;
    target.relJf = null;
    target.linParent = null;
    target.tvCancel = null;
    target.linBugAnswer = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, which the
    // button would otherwise keep.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
  }
}
