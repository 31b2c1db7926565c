/*
 * Connects the timing editor's six Butter Knife fields to their views and sends clicks on the
 * weekday row to the activity's onViewClicked. Each lookup throws if the id is missing from the
 * layout or the view has another type. unbind clears the fields and the row's listener, and a
 * second call throws IllegalStateException.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.brivaro.doorbell.R;

public class SocketTimingEtOrAddActivity_ViewBinding implements Unbinder {

  private SocketTimingEtOrAddActivity activity;

  /**
   * Kept so unbind can still detach the click listener after the activity's field has been nulled.
   */
  private View rlWeakSelParentView;

  @UiThread
  public SocketTimingEtOrAddActivity_ViewBinding(SocketTimingEtOrAddActivity activity,
      View source) {
    this.activity = activity;

    View view;
    activity.wvOptions1 = Utils.findRequiredViewAsType(source, R.id.wv_options1, "field 'wvOptions1'", WheelView.class);
    activity.wvOptions2 = Utils.findRequiredViewAsType(source, R.id.wv_options2, "field 'wvOptions2'", WheelView.class);
    activity.tvSkWeakSel = Utils.findRequiredViewAsType(source, R.id.tv_sk_weak_sel, "field 'tvSkWeakSel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sk_timing_weak_sel_parent,
        "field 'rlSkTimingWeakSelParent' and method 'onViewClicked'");
    activity.rlSkTimingWeakSelParent = Utils.castView(view, R.id.rl_sk_timing_weak_sel_parent, "field 'rlSkTimingWeakSelParent'", RelativeLayout.class);
    rlWeakSelParentView = view;
    // Passes the clicked view on, because onViewClicked checks its id before opening the weekday
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvSkTimingStatus = Utils.findRequiredViewAsType(source, R.id.tv_sk_timing_status, "field 'tvSkTimingStatus'", TextView.class);
    activity.wvOptions3 = Utils.findRequiredViewAsType(source, R.id.wv_options3, "field 'wvOptions3'", WheelView.class);
  }

  @Override
  public void unbind() {
    SocketTimingEtOrAddActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.wvOptions1 = null;
    activity.wvOptions2 = null;
    activity.tvSkWeakSel = null;
    activity.rlSkTimingWeakSelParent = null;
    activity.tvSkTimingStatus = null;
    activity.wvOptions3 = null;

    rlWeakSelParentView.setOnClickListener(null);
    rlWeakSelParentView = null;
  }
}
