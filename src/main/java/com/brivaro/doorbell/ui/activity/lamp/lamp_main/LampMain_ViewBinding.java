/*
 * Connects LampMain's annotated view fields and its click handler to the inflated layout. The
 * constructor looks up each view by id and casts it into the matching target field. It also gives
 * the six buttons a debouncing listener that forwards to onViewClicked. The button views are kept
 * here so that unbind can detach their listeners. unbind nulls the target's view fields and the
 * stored buttons, and a second call throws.
 */
package com.brivaro.doorbell.ui.activity.lamp.lamp_main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brivaro.doorbell.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LampMain_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LampMain target;

  /**
   * These six views are kept only so that unbind can remove the listeners set in the constructor.
   */
  private View ivLampBackBtnView;
  private View switchBtnView;
  private View readBtnView;
  private View computerBtnView;
  private View nightBtnView;
  private View sleepBtnView;

  @UiThread
  public LampMain_ViewBinding(LampMain target, View source) {
    this.target = target;
    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_lamp_back_btn,
        "field 'ivLampBackBtn' and method 'onViewClicked'");
    target.ivLampBackBtn = Utils.castView(view, R.id.iv_lamp_back_btn,
        "field 'ivLampBackBtn'", ImageView.class);
    this.ivLampBackBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding them to
    // onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The status label and lamp image take no clicks, so they are found and cast in one step and
    // not stored here.
    target.tvLampSwitchStatus = Utils.findRequiredViewAsType(source, R.id.tv_lamp_switch_status,
        "field 'tvLampSwitchStatus'", TextView.class);
    target.ivLampSwitch = Utils.findRequiredViewAsType(source, R.id.iv_lamp_switch,
        "field 'ivLampSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_lamp_switch_btn,
        "field 'ivLampSwitchBtn' and method 'onViewClicked'");
    target.ivLampSwitchBtn = Utils.castView(view, R.id.iv_lamp_switch_btn,
        "field 'ivLampSwitchBtn'", ImageView.class);
    this.switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lamp_read_btn,
        "field 'ivLampReadBtn' and method 'onViewClicked'");
    target.ivLampReadBtn = Utils.castView(view, R.id.iv_lamp_read_btn,
        "field 'ivLampReadBtn'", ImageView.class);
    this.readBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lamp_computer_btn,
        "field 'ivLampComputerBtn' and method 'onViewClicked'");
    target.ivLampComputerBtn = Utils.castView(view, R.id.iv_lamp_computer_btn,
        "field 'ivLampComputerBtn'", ImageView.class);
    this.computerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lamp_night_btn,
        "field 'ivLampNightBtn' and method 'onViewClicked'");
    target.ivLampNightBtn = Utils.castView(view, R.id.iv_lamp_night_btn,
        "field 'ivLampNightBtn'", ImageView.class);
    this.nightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lamp_sleep_btn,
        "field 'ivLampSleepBtn' and method 'onViewClicked'");
    target.ivLampSleepBtn = Utils.castView(view, R.id.iv_lamp_sleep_btn,
        "field 'ivLampSleepBtn'", ImageView.class);
    this.sleepBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The background layout that the refresh methods recolor is bound last.
    target.rlLampParent = Utils.findRequiredViewAsType(source, R.id.rl_lamp_parent,
        "field 'rlLampParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LampMain lampMain = target;
    if (lampMain == null) {
      // A second unbind finds target null and throws instead of touching views that were already
      // cleared.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // target is cleared first, so the null check above catches any later call.
      target = null;
      lampMain.ivLampBackBtn = null;
      lampMain.tvLampSwitchStatus = null;
      lampMain.ivLampSwitch = null;
      lampMain.ivLampSwitchBtn = null;
      lampMain.ivLampReadBtn = null;
      lampMain.ivLampComputerBtn = null;
      lampMain.ivLampNightBtn = null;
      lampMain.ivLampSleepBtn = null;
      lampMain.rlLampParent = null;
      // Listeners are removed before the stored views are dropped, so the buttons no longer call
      // back into LampMain.
      ivLampBackBtnView.setOnClickListener(null);
      ivLampBackBtnView = null;
      switchBtnView.setOnClickListener(null);
      switchBtnView = null;
      readBtnView.setOnClickListener(null);
      readBtnView = null;
      computerBtnView.setOnClickListener(null);
      computerBtnView = null;
      nightBtnView.setOnClickListener(null);
      nightBtnView = null;
      sleepBtnView.setOnClickListener(null);
      sleepBtnView = null;
    }
  }
}
