/*
 * Connects a VipVideoActivity to its layout. It finds each required view by id and assigns it to
 * the activity's fields. The back item and both open buttons get debouncing listeners that forward
 * to onViewClicked. Those three clickable views are also kept here so unbind can remove their
 * listeners.
 */
package com.brivaro.doorbell.ui.activity.vipvideo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class VipVideoActivity_ViewBinding implements Unbinder {
  private VipVideoActivity target;

  /**
   * These fields exist only so unbind can detach the click listeners.
   */
  private View viewMainLeftTopHint;

  private View viewOpen;

  private View viewOpenVipService;

  /**
   * If any id is missing, or a view is of a class other than the one expected, construction
   * throws, and the quoted description names the field.
   */
  public VipVideoActivity_ViewBinding(VipVideoActivity target, View source) {
    this.target = target;

    target.tvMainTitleHint = Utils.findRequiredViewAsType(source, R.id.tv_main_title_hint, "field 'tvMainTitleHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint' and method 'onViewClicked'");
    target.tvMainLeftTopHint = Utils.castView(view, R.id.tv_main_left_top_hint, "field 'tvMainLeftTopHint'", TextView.class);
    viewMainLeftTopHint = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked, which tells
    // the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linParent = Utils.findRequiredViewAsType(source, R.id.lin_parent, "field 'linParent'", LinearLayout.class);
    target.recVipPlanData = Utils.findRequiredViewAsType(source, R.id.rec_vip_plan_data, "field 'recVipPlanData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onViewClicked'");
    target.btnOpen = Utils.castView(view, R.id.btn_open, "field 'btnOpen'", Button.class);
    viewOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_vip_service, "field 'btnOpenVipService' and method 'onViewClicked'");
    target.btnOpenVipService = Utils.castView(view, R.id.btn_open_vip_service, "field 'btnOpenVipService'", Button.class);
    viewOpenVipService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linDate = Utils.findRequiredViewAsType(source, R.id.lin_date, "field 'linDate'", LinearLayout.class);
    target.tvLimitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'tvLimitTime'", TextView.class);
  }

  /**
   * Throws IllegalStateException if called a second time. It nulls the activity's view fields,
   * then detaches the three listeners, which capture the activity.
   */
  @Override
  public void unbind() {
    VipVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainTitleHint = null;
    target.tvMainLeftTopHint = null;
    target.linParent = null;
    target.recVipPlanData = null;
    target.btnOpen = null;
    target.btnOpenVipService = null;
    target.linDate = null;
    target.tvLimitTime = null;

    viewMainLeftTopHint.setOnClickListener(null);
    viewMainLeftTopHint = null;
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewOpenVipService.setOnClickListener(null);
    viewOpenVipService = null;
  }
}
