/*
 * Looks up twelve views of the fragment's layout by id and stores each one in a matching field of
 * the fragment, with no click handling. unbind nulls those fields once and throws if it is called
 * again.
 */
package com.brivaro.doorbell.ui.activity.devicemain.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class DevMainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value makes later calls fail.
   */
  private DevMainFragment target;

  @UiThread
  public DevMainFragment_ViewBinding(DevMainFragment target, View source) {
    this.target = target;

    // Each lookup fails, naming the field in its message, if the id is not under source or the
    // view is not of the given class.
    target.recMsgData = Utils.findRequiredViewAsType(source, R.id.rec_msg_data, "field 'recMsgData'", RecyclerView.class);
    target.recAlarmData = Utils.findRequiredViewAsType(source, R.id.rec_alarm_data, "field 'recAlarmData'", RecyclerView.class);
    target.recRingData = Utils.findRequiredViewAsType(source, R.id.rec_ring_data, "field 'recRingData'", RecyclerView.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'relEmpty'", RelativeLayout.class);
    // The field name srl differs from the id swipe_refresh_layout; the binding connects them.
    target.srl = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'srl'", SwipeRefreshLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.imgChoose = Utils.findRequiredViewAsType(source, R.id.img_choose, "field 'imgChoose'", ImageView.class);
    // The field chooseALL is bound to the id lin_choose_all as a LinearLayout.
    target.chooseALL = Utils.findRequiredViewAsType(source, R.id.lin_choose_all, "field 'chooseALL'", LinearLayout.class);
    target.rec_leave_msg_data = Utils.findRequiredViewAsType(source, R.id.rec_leave_msg_data, "field 'rec_leave_msg_data'", RecyclerView.class);
    target.rl_cloud_paid = Utils.findRequiredViewAsType(source, R.id.rl_cloud_paid, "field 'rl_cloud_paid'", RelativeLayout.class);
    target.tv_cloud_paid = Utils.findRequiredViewAsType(source, R.id.tv_cloud_paid, "field 'tv_cloud_paid'", TextView.class);
    target.tv_cloud_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_time, "field 'tv_cloud_time'", TextView.class);
  }

  @Override
  public void unbind() {
    DevMainFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeat call stops at the guard above.
    this.target = null;

    // Nulling every field leaves the fragment holding no references to these views after unbind.
    target.recMsgData = null;
    target.recAlarmData = null;
    target.recRingData = null;
    target.relEmpty = null;
    target.srl = null;
    target.tvDate = null;
    target.imgChoose = null;
    target.chooseALL = null;
    target.rec_leave_msg_data = null;
    target.rl_cloud_paid = null;
    target.tv_cloud_paid = null;
    target.tv_cloud_time = null;
  }
}
