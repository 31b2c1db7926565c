/*
 * Connects nine views of the SocketMain screen to its fields and sends clicks on four of them to
 * its single onViewClicked method; unbind undoes all of it. The constructor finds each view by
 * resource id inside the given source view, casts it to the field's declared type and stores it on
 * the target. The four clickable views are also kept in private fields so their listeners can be
 * removed later. A required view that is missing, or that has the wrong type, makes the lookup
 * throw. unbind may run only once for each binding.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivaro.doorbell.R;

public class SocketMain_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and cleared by unbind; a null value marks this binding as already
   * released.
   */
  private SocketMain target;

  /**
   * The clickable views are held here as well as on the target, because unbind nulls the target's
   * fields before it detaches their listeners.
   */
  private View backBtnView;

  private View countDownBtnView;

  private View switchBtnView;

  private View timingBtnView;

  @UiThread
  public SocketMain_ViewBinding(SocketMain target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_socket_back_btn,
        "field 'ivSocketBackBtn' and method 'onViewClicked'");
    target.ivSocketBackBtn = Utils.castView(view, R.id.iv_socket_back_btn, "field 'ivSocketBackBtn'", ImageView.class);
    backBtnView = view;
    // Butter Knife's debouncing listener drops a click that follows another too closely, so a
    // quick double tap reaches onViewClicked once. All four buttons share that one handler, which
    // tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSocketNick = Utils.findRequiredViewAsType(source, R.id.tv_socket_nick, "field 'tvSocketNick'", TextView.class);
    target.ivSocketSwitch = Utils.findRequiredViewAsType(source, R.id.iv_socket_switch, "field 'ivSocketSwitch'", ImageView.class);
    target.tvSocketSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_socket_switch_status, "field 'tvSocketSwitchStatus'", TextView.class);
    target.tvCountDownHint = Utils.findRequiredViewAsType(source, R.id.tv_count_down_hint, "field 'tvCountDownHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_socket_count_down_btn,
        "field 'tvSocketCountDownBtn' and method 'onViewClicked'");
    target.tvSocketCountDownBtn = Utils.castView(view, R.id.tv_socket_count_down_btn, "field 'tvSocketCountDownBtn'", TextView.class);
    countDownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_socket_switch_btn,
        "field 'tvSocketSwitchBtn' and method 'onViewClicked'");
    target.tvSocketSwitchBtn = Utils.castView(view, R.id.tv_socket_switch_btn, "field 'tvSocketSwitchBtn'", TextView.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_socket_timing_btn,
        "field 'tvSocketTimingBtn' and method 'onViewClicked'");
    target.tvSocketTimingBtn = Utils.castView(view, R.id.tv_socket_timing_btn, "field 'tvSocketTimingBtn'", TextView.class);
    timingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSocketParent = Utils.findRequiredViewAsType(source, R.id.rl_socket_parent, "field 'rlSocketParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SocketMain target = this.target;
    // A second call throws instead of doing nothing, because this.target is cleared just below and
    // cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSocketBackBtn = null;
    target.tvSocketNick = null;
    target.ivSocketSwitch = null;
    target.tvSocketSwitchStatus = null;
    target.tvCountDownHint = null;
    target.tvSocketCountDownBtn = null;
    target.tvSocketSwitchBtn = null;
    target.tvSocketTimingBtn = null;
    target.rlSocketParent = null;

    // Removing the listeners stops the views from holding references back to the target after it
    // has been released.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    countDownBtnView.setOnClickListener(null);
    countDownBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    timingBtnView.setOnClickListener(null);
    timingBtnView = null;
  }
}
